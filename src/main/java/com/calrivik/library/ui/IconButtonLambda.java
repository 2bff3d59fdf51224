/*
 * Holds the arguments of one IconsKt.IconButton call and reissues that call, with fixed changed
 * flags, each time invoke is given a Composer; the lambda returns Unit.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.IconButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class IconButtonLambda implements Function2 {
public final /* synthetic */ Function0 onClick;
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ ComposableLambdaImpl content;
public final /* synthetic */ IconButtonColors colors;
public final /* synthetic */ boolean enabled;
/**
 * Argument order matches IconButton's, and invoke keeps that order when it forwards the fields.
 */
public IconButtonLambda(Function0 onClick, Modifier modifier, boolean enabled, IconButtonColors colors, ComposableLambdaImpl content, int changed) {
this.onClick = onClick;
this.modifier = modifier;
this.enabled = enabled;
this.colors = colors;
this.content = content;
}
@Override
public final Object invoke(Object p1, Object p2) {
// p1 is cast to Composer, and p2 is unboxed only so that anything other than a Number is rejected.
Composer composer = (Composer)p1;
((Number)p2).intValue();
Function0 function0 = this.onClick;
Modifier modifier = this.modifier;
boolean z = this.enabled;
IconButtonColors iconButtonColors = this.colors;
ComposableLambdaImpl composableLambdaImpl = this.content;
// The flags come from the fixed constant 24577 rather than from captured state, so each replay
// passes IconButton the same value.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(24577);
IconsKt.IconButton(function0, modifier, z, iconButtonColors, composableLambdaImpl, composer, updateChangedFlags);
Unit unit = Unit.INSTANCE;
return unit;
}
}
