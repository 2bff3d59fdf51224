/*
 * Holds the arguments of one IconsKt.TopAppBar_iHT_50w call and replays that call each time invoke
 * is given a Composer, returning Unit. The title and actions slots are ComposableLambdaImpl
 * values, while the navigation icon is a plain Function2.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class TopAppBarLambda implements Function2 {
public final /* synthetic */ ComposableLambdaImpl title;
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ TopAppBarColors colors;
public final /* synthetic */ ComposableLambdaImpl actions;
/**
 * The height is a float forwarded unchanged to TopAppBar_iHT_50w; no check on its value happens
 * here.
 */
public final /* synthetic */ float expandedHeight;
public final /* synthetic */ Function2 navigationIcon;
public final /* synthetic */ TopAppBarScrollBehavior scrollBehavior;
/**
 * Argument order matches the callee's, and invoke forwards the fields in this order.
 */
public TopAppBarLambda(ComposableLambdaImpl title, Modifier modifier, Function2 navigationIcon, ComposableLambdaImpl actions, float expandedHeight, TopAppBarColors colors, TopAppBarScrollBehavior scrollBehavior, int changed) {
this.title = title;
this.modifier = modifier;
this.navigationIcon = navigationIcon;
this.actions = actions;
this.expandedHeight = expandedHeight;
this.colors = colors;
this.scrollBehavior = scrollBehavior;
}
@Override
public final Object invoke(Object p1, Object p2) {
Composer composer = (Composer)p1;
((Number)p2).intValue();
ComposableLambdaImpl composableLambdaImpl = this.title;
Modifier modifier = this.modifier;
Function2 function2 = this.navigationIcon;
ComposableLambdaImpl composableLambdaImpl2 = this.actions;
float f = this.expandedHeight;
TopAppBarColors topAppBarColors = this.colors;
TopAppBarScrollBehavior topAppBarScrollBehavior = this.scrollBehavior;
// The flags are built from the constant 1 alone, so they are the same on every replay.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
// The Composer and the flags come after the seven captured arguments.
IconsKt.TopAppBar_iHT_50w(composableLambdaImpl, modifier, function2, composableLambdaImpl2, f, topAppBarColors, topAppBarScrollBehavior, composer, updateChangedFlags);
Unit unit = Unit.INSTANCE;
return unit;
}
}
