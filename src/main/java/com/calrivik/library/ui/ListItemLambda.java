/*
 * Stores the arguments of one IconsKt.ListItem call and reruns that call whenever invoke runs with
 * a Composer. The headline and supporting slots are plain Function2 values, the leading slot is a
 * ComposableLambdaImpl, and all three are forwarded unchanged.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ListItemColors;
import androidx.compose.material3.ListItemElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class ListItemLambda implements Function2 {
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ Function2 supportingContent;
public final /* synthetic */ Function2 headlineContent;
public final /* synthetic */ boolean enabled;
public final /* synthetic */ ListItemElevation elevation;
public final /* synthetic */ ListItemColors colors;
public final /* synthetic */ PaddingValues contentPadding;
public final /* synthetic */ ComposableLambdaImpl leadingContent;
/**
 * Parameters come in ListItem's argument order. invoke forwards the fields in that same order, not
 * in declaration order.
 */
public ListItemLambda(Modifier modifier, boolean enabled, Function2 headlineContent, Function2 supportingContent, ListItemColors colors, ListItemElevation elevation, PaddingValues contentPadding, ComposableLambdaImpl leadingContent, int changed) {
this.modifier = modifier;
this.enabled = enabled;
this.headlineContent = headlineContent;
this.supportingContent = supportingContent;
this.colors = colors;
this.elevation = elevation;
this.contentPadding = contentPadding;
this.leadingContent = leadingContent;
}
@Override
public final Object invoke(Object p1, Object p2) {
// A p1 that is not a Composer, or a p2 that is not a Number, fails its cast here before ListItem
// is reached.
Composer composer = (Composer)p1;
((Number)p2).intValue();
Modifier modifier = this.modifier;
boolean z = this.enabled;
Function2 function2 = this.headlineContent;
Function2 function22 = this.supportingContent;
ListItemColors listItemColors = this.colors;
ListItemElevation listItemElevation = this.elevation;
PaddingValues paddingValues = this.contentPadding;
ComposableLambdaImpl composableLambdaImpl = this.leadingContent;
// The flags are built from the constant 805334017 alone. They are therefore identical on every
// replay and do not come from any field.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(805334017);
IconsKt.ListItem(modifier, z, function2, function22, listItemColors, listItemElevation, paddingValues, composableLambdaImpl, composer, updateChangedFlags);
Unit unit = Unit.INSTANCE;
return unit;
}
}
