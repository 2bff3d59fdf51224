/*
 * Captures the arguments of one IconsKt.Button call together with two changed words, and replays
 * that call on each invoke with the Composer it is given, returning Unit.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class ButtonLambda implements Function2 {
public final /* synthetic */ Function0 onClick;
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ ComposableLambdaImpl content;
public final /* synthetic */ Shape shape;
/**
 * The second changed word. Unlike changed, it is handed to Button exactly as captured, without
 * passing through updateChangedFlags.
 */
public final /* synthetic */ int changed1;
public final /* synthetic */ ButtonColors colors;
public final /* synthetic */ int changed;
public final /* synthetic */ ButtonElevation elevation;
public final /* synthetic */ PaddingValues contentPadding;
public final /* synthetic */ boolean enabled;
/**
 * Parameters follow Button's argument order, which invoke reproduces when it forwards the fields.
 * The field declarations are in a different order and have no effect on the call.
 */
public ButtonLambda(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, ButtonElevation elevation, PaddingValues contentPadding, ComposableLambdaImpl content, int changed, int changed1) {
this.onClick = onClick;
this.modifier = modifier;
this.enabled = enabled;
this.shape = shape;
this.colors = colors;
this.elevation = elevation;
this.contentPadding = contentPadding;
this.content = content;
this.changed = changed;
this.changed1 = changed1;
}
@Override
public final Object invoke(Object p1, Object p2) {
// p1 must be the Composer and p2 a Number; p2's int value is read only through the cast and then
// dropped.
Composer composer = (Composer)p1;
((Number)p2).intValue();
Function0 function0 = this.onClick;
Modifier modifier = this.modifier;
boolean z = this.enabled;
Shape shape = this.shape;
ButtonColors buttonColors = this.colors;
ButtonElevation buttonElevation = this.elevation;
PaddingValues paddingValues = this.contentPadding;
ComposableLambdaImpl composableLambdaImpl = this.content;
// The lowest bit of changed is set before adjustment, so a captured 0 reaches updateChangedFlags
// as 1.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
IconsKt.Button(function0, modifier, z, shape, buttonColors, buttonElevation, paddingValues, composableLambdaImpl, composer, updateChangedFlags, this.changed1);
Unit unit = Unit.INSTANCE;
return unit;
}
}
