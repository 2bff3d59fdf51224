/*
 * Holds all fourteen arguments of one IconsKt.OutlinedTextField call and replays that call when
 * invoke is given a Composer. The text value and the onValueChange callback are fixed when the
 * object is built, so every replay passes that same string and callback. The Composer and the
 * flags are the only inputs supplied at call time.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class OutlinedTextFieldLambda implements Function2 {
/**
 * The captured text is passed as OutlinedTextField's first argument. It is final, so it never
 * changes for this instance.
 */
public final /* synthetic */ String value;
public final /* synthetic */ Function1 onValueChange;
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ Function2 label;
public final /* synthetic */ TextFieldColors colors;
public final /* synthetic */ KeyboardActions keyboardActions;
public final /* synthetic */ boolean singleLine;
/**
 * maxLines and minLines are forwarded as they are; no bounds check happens here.
 */
public final /* synthetic */ int maxLines;
public final /* synthetic */ boolean enabled;
public final /* synthetic */ KeyboardOptions keyboardOptions;
public final /* synthetic */ int minLines;
public final /* synthetic */ TextStyle textStyle;
public final /* synthetic */ VisualTransformation visualTransformation;
public final /* synthetic */ Shape shape;
/**
 * Takes the fourteen call arguments in OutlinedTextField's order, followed by changed. invoke
 * relies on this order matching the callee's.
 */
public OutlinedTextFieldLambda(String value, Function1 onValueChange, Modifier modifier, boolean enabled, TextStyle textStyle, Function2 label, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines, Shape shape, TextFieldColors colors, int changed) {
this.value = value;
this.onValueChange = onValueChange;
this.modifier = modifier;
this.enabled = enabled;
this.textStyle = textStyle;
this.label = label;
this.visualTransformation = visualTransformation;
this.keyboardOptions = keyboardOptions;
this.keyboardActions = keyboardActions;
this.singleLine = singleLine;
this.maxLines = maxLines;
this.minLines = minLines;
this.shape = shape;
this.colors = colors;
}
@Override
public final Object invoke(Object p1, Object p2) {
// p2 is unboxed only to check its type; its int value plays no part in the call.
Composer composer = (Composer)p1;
((Number)p2).intValue();
String str = this.value;
Function1 function1 = this.onValueChange;
Modifier modifier = this.modifier;
boolean z = this.enabled;
TextStyle textStyle = this.textStyle;
Function2 function2 = this.label;
VisualTransformation visualTransformation = this.visualTransformation;
KeyboardOptions keyboardOptions = this.keyboardOptions;
KeyboardActions keyboardActions = this.keyboardActions;
boolean z2 = this.singleLine;
int i = this.maxLines;
int i2 = this.minLines;
Shape shape = this.shape;
TextFieldColors textFieldColors = this.colors;
// The flags come from the fixed constant 1573297, so each replay passes the same value whatever
// the captured arguments are.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1573297);
// The Composer and the flags go last, after the fourteen captured arguments in constructor order.
IconsKt.OutlinedTextField(str, function1, modifier, z, textStyle, function2, visualTransformation, keyboardOptions, keyboardActions, z2, i, i2, shape, textFieldColors, composer, updateChangedFlags);
Unit unit = Unit.INSTANCE;
return unit;
}
}
