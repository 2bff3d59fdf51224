/*
 * Captures one IconsKt.Text__4IGK_g call, with its text, its styling values and two changed words,
 * and replays that call whenever invoke runs with a Composer.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class TextLambda implements Function2 {
public final /* synthetic */ String text;
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ int changed1;
public final /* synthetic */ long color;
public final /* synthetic */ int changed;
/**
 * Like color, letterSpacing and lineHeight, fontSize is kept as a raw long and passed through
 * unchanged.
 */
public final /* synthetic */ long fontSize;
public final /* synthetic */ TextStyle style;
/**
 * Passed on as a plain int, with no check here.
 */
public final /* synthetic */ int overflow;
public final /* synthetic */ long letterSpacing;
public final /* synthetic */ long lineHeight;
public final /* synthetic */ boolean softWrap;
public final /* synthetic */ int maxLines;
public final /* synthetic */ int minLines;
/**
 * Parameters follow the callee's order, with the two changed words last, and invoke keeps that
 * order.
 */
public TextLambda(String text, Modifier modifier, long color, long fontSize, long letterSpacing, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, int changed, int changed1) {
this.text = text;
this.modifier = modifier;
this.color = color;
this.fontSize = fontSize;
this.letterSpacing = letterSpacing;
this.lineHeight = lineHeight;
this.overflow = overflow;
this.softWrap = softWrap;
this.maxLines = maxLines;
this.minLines = minLines;
this.style = style;
this.changed = changed;
this.changed1 = changed1;
}
@Override
public final Object invoke(Object p1, Object p2) {
Composer composer = (Composer)p1;
((Number)p2).intValue();
String str = this.text;
Modifier modifier = this.modifier;
long j = this.color;
long j2 = this.fontSize;
long j3 = this.letterSpacing;
long j4 = this.lineHeight;
int i = this.overflow;
boolean z = this.softWrap;
int i2 = this.maxLines;
int i3 = this.minLines;
TextStyle textStyle = this.style;
// Only the first changed word gets its lowest bit set and goes through updateChangedFlags; for
// example, 2 becomes 3 first. changed1 is passed exactly as captured.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
IconsKt.Text__4IGK_g(str, modifier, j, j2, j3, j4, i, z, i2, i3, textStyle, composer, updateChangedFlags, this.changed1);
Unit unit = Unit.INSTANCE;
return unit;
}
}
