/*
 * Captures one IconsKt.Scaffold_zOzJ79U call, including its four slot lambdas, its content and its
 * colors, and replays that call each time invoke receives a Composer. The captured changed word is
 * the only flag input that varies per instance, and its lowest bit is always set before it is
 * passed on.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class ScaffoldLambda implements Function2 {
public final /* synthetic */ Modifier modifier;
/**
 * Passed to Scaffold_zOzJ79U as a plain int, with no check here.
 */
public final /* synthetic */ int fabPosition;
public final /* synthetic */ ComposableLambdaImpl topBar;
/**
 * Colors are held as raw long values and passed through without conversion.
 */
public final /* synthetic */ long contentColor;
public final /* synthetic */ ComposableLambdaImpl bottomBar;
public final /* synthetic */ ComposableLambdaImpl snackbarHost;
public final /* synthetic */ ComposableLambdaImpl content;
public final /* synthetic */ int changed;
public final /* synthetic */ ComposableLambdaImpl floatingActionButton;
public final /* synthetic */ long containerColor;
/**
 * Parameter order is the callee's argument order, and invoke forwards the fields in exactly this
 * sequence.
 */
public ScaffoldLambda(Modifier modifier, ComposableLambdaImpl topBar, ComposableLambdaImpl bottomBar, ComposableLambdaImpl snackbarHost, ComposableLambdaImpl floatingActionButton, int fabPosition, long containerColor, long contentColor, ComposableLambdaImpl content, int changed) {
this.modifier = modifier;
this.topBar = topBar;
this.bottomBar = bottomBar;
this.snackbarHost = snackbarHost;
this.floatingActionButton = floatingActionButton;
this.fabPosition = fabPosition;
this.containerColor = containerColor;
this.contentColor = contentColor;
this.content = content;
this.changed = changed;
}
@Override
public final Object invoke(Object p1, Object p2) {
Composer composer = (Composer)p1;
((Number)p2).intValue();
Modifier modifier = this.modifier;
ComposableLambdaImpl composableLambdaImpl = this.topBar;
ComposableLambdaImpl composableLambdaImpl2 = this.bottomBar;
ComposableLambdaImpl composableLambdaImpl3 = this.snackbarHost;
ComposableLambdaImpl composableLambdaImpl4 = this.floatingActionButton;
int i = this.fabPosition;
long j = this.containerColor;
long j2 = this.contentColor;
ComposableLambdaImpl composableLambdaImpl5 = this.content;
int i2 = this.changed;
// OR with 1 sets the lowest bit, so a captured changed of 6 becomes 7 before updateChangedFlags
// adjusts it.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
IconsKt.Scaffold_zOzJ79U(modifier, composableLambdaImpl, composableLambdaImpl2, composableLambdaImpl3, composableLambdaImpl4, i, j, j2, composableLambdaImpl5, composer, updateChangedFlags);
Unit unit = Unit.INSTANCE;
return unit;
}
}
