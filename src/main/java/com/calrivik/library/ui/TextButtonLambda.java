/*
 * Keeps the arguments of one IconsKt.TextButton call and calls it again each time invoke is handed
 * a Composer, returning Unit.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class TextButtonLambda implements Function2 {
public final /* synthetic */ Function0 onClick;
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ ComposableLambdaImpl content;
public final /* synthetic */ Shape shape;
public final /* synthetic */ ButtonColors colors;
public final /* synthetic */ boolean enabled;
public final /* synthetic */ PaddingValues contentPadding;
/**
 * Arguments arrive in TextButton's parameter order, and invoke forwards them unchanged in that
 * order.
 */
public TextButtonLambda(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, PaddingValues contentPadding, ComposableLambdaImpl content, int changed) {
this.onClick = onClick;
this.modifier = modifier;
this.enabled = enabled;
this.shape = shape;
this.colors = colors;
this.contentPadding = contentPadding;
this.content = content;
}
@Override
public final Object invoke(Object p1, Object p2) {
// A p1 that is not a Composer, or a p2 that is not a Number, throws ClassCastException here.
Composer composer = (Composer)p1;
((Number)p2).intValue();
Function0 function0 = this.onClick;
Modifier modifier = this.modifier;
boolean z = this.enabled;
Shape shape = this.shape;
ButtonColors buttonColors = this.colors;
PaddingValues paddingValues = this.contentPadding;
ComposableLambdaImpl composableLambdaImpl = this.content;
// The fixed constant 1572865 is the only input to updateChangedFlags, so every replay hands
// TextButton the same flags.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1572865);
// The Composer and the flags follow the seven captured arguments.
IconsKt.TextButton(function0, modifier, z, shape, buttonColors, paddingValues, composableLambdaImpl, composer, updateChangedFlags);
Unit unit = Unit.INSTANCE;
return unit;
}
}
