/*
 * Replays one IconsKt.HorizontalDivider_9IZ8Weo call with a captured modifier, thickness and color
 * each time invoke receives a Composer.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class HorizontalDividerLambda implements Function2 {
public final /* synthetic */ Modifier modifier;
/**
 * The color is kept as a raw long and passed to the divider without conversion.
 */
public final /* synthetic */ long color;
public final /* synthetic */ float thickness;
public HorizontalDividerLambda(Modifier modifier, float thickness, long color, int changed) {
this.modifier = modifier;
this.thickness = thickness;
this.color = color;
}
@Override
public final Object invoke(Object p1, Object p2) {
Composer composer = (Composer)p1;
((Number)p2).intValue();
Modifier modifier = this.modifier;
float f = this.thickness;
long j = this.color;
// The flags come from the constant 1 alone, so every replay passes the same value.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
IconsKt.HorizontalDivider_9IZ8Weo(modifier, f, j, composer, updateChangedFlags);
Unit unit = Unit.INSTANCE;
return unit;
}
}
