/*
 * Serves two composables from one class: the constructor that is used fixes classId, and invoke
 * branches on it. The general fields are shared by both forms and hold different types in each, so
 * invoke casts them back to the parameter types its branch needs. Both branches pass two changed
 * words through updateChangedFlags, and only the first has its lowest bit set.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation3.ui.NavDisplayKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared restart lambda: classId 0 re-invokes AppScaffold, 1 re-invokes NavDisplay.
public final /* synthetic */ class AppScaffoldNavDisplayLambda implements Function2 {
/**
 * Only the constructors write this field, and invoke compares it with 0 alone, so the NavDisplay
 * branch is the default case.
 */
public final /* synthetic */ byte classId;
public final /* synthetic */ int changed;
public final /* synthetic */ int changed1;
/**
 * Holds an ArrayList back stack in the NavDisplay form and a ComposableLambdaImpl title in the
 * AppScaffold form. The other dual-named fields split the same way, so reading one under the wrong
 * classId fails its cast in invoke.
 */
public final /* synthetic */ Object titleOrBackStack;
public final /* synthetic */ Object firstSlotOrEntryDecorators;
public final /* synthetic */ Object secondSlotOrSceneStrategies;
public final /* synthetic */ Function thirdSlotOrTransitionSpec;
public final /* synthetic */ Function contentOrPopTransitionSpec;
public final /* synthetic */ Object actionsOrAlignment;
public final /* synthetic */ Object scrollBehaviorOrOnBack;
public final /* synthetic */ Function2 content;
public final /* synthetic */ Modifier modifier;
/**
 * NavDisplay form: the Alignment goes in actionsOrAlignment, the two lists go in the
 * entry-decorator and scene-strategy slots, the two Function1 specs go in the transition slots,
 * and the Function0 goes in scrollBehaviorOrOnBack.
 */
public /* synthetic */ AppScaffoldNavDisplayLambda(ArrayList arrayList, Modifier modifier, Alignment alignment, List list, List list2, Function1 function1, Function1 function12, Function2 function2, Function0 function0, int i, int i2) {
this.classId = (byte) 1;
this.titleOrBackStack = arrayList;
this.modifier = modifier;
this.actionsOrAlignment = alignment;
this.firstSlotOrEntryDecorators = list;
this.secondSlotOrSceneStrategies = list2;
this.thirdSlotOrTransitionSpec = function1;
this.contentOrPopTransitionSpec = function12;
this.content = function2;
this.scrollBehaviorOrOnBack = function0;
this.changed = i;
this.changed1 = i2;
}
/**
 * AppScaffold form: every slot lambda is a ComposableLambdaImpl except content, which is a plain
 * Function2. The scroll behavior reuses the field that holds the Function0 in the NavDisplay form.
 */
public /* synthetic */ AppScaffoldNavDisplayLambda(ComposableLambdaImpl composableLambdaImpl, Modifier modifier, Function2 function2, ComposableLambdaImpl composableLambdaImpl2, TopAppBarScrollBehavior topAppBarScrollBehavior, ComposableLambdaImpl composableLambdaImpl3, ComposableLambdaImpl composableLambdaImpl4, ComposableLambdaImpl composableLambdaImpl5, ComposableLambdaImpl composableLambdaImpl6, int i, int i2) {
this.classId = (byte) 0;
this.titleOrBackStack = composableLambdaImpl;
this.modifier = modifier;
this.content = function2;
this.actionsOrAlignment = composableLambdaImpl2;
this.scrollBehaviorOrOnBack = topAppBarScrollBehavior;
this.firstSlotOrEntryDecorators = composableLambdaImpl3;
this.secondSlotOrSceneStrategies = composableLambdaImpl4;
this.thirdSlotOrTransitionSpec = composableLambdaImpl5;
this.contentOrPopTransitionSpec = composableLambdaImpl6;
this.changed = i;
this.changed1 = i2;
}
@Override
public final Object invoke(Object p1, Object p2) {
switch (classId) {
case 0:
Composer composer = (Composer)p1;
((Number)p2).intValue();
Modifier modifier = this.modifier;
Function2 function2 = this.content;
// Only the first word gets its lowest bit set; changed1 goes through updateChangedFlags as
// captured. For example, changed 4 becomes 5, while changed1 4 stays 4 before adjustment.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
IconsKt.AppScaffold((ComposableLambdaImpl)this.titleOrBackStack, modifier, function2, (ComposableLambdaImpl)this.actionsOrAlignment, (TopAppBarScrollBehavior)this.scrollBehaviorOrOnBack, (ComposableLambdaImpl)this.firstSlotOrEntryDecorators, (ComposableLambdaImpl)this.secondSlotOrSceneStrategies, (ComposableLambdaImpl)this.thirdSlotOrTransitionSpec, (ComposableLambdaImpl)this.contentOrPopTransitionSpec, composer, updateChangedFlags, updateChangedFlags2);
Unit unit = Unit.INSTANCE;
return unit;
// The casts here mirror the NavDisplay constructor: titleOrBackStack back to ArrayList, the two
// list slots to List, the transition slots to Function1, and scrollBehaviorOrOnBack to Function0.
default:
Composer composer2 = (Composer)p1;
((Number)p2).intValue();
Modifier modifier2 = this.modifier;
Function2 function22 = this.content;
int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
// The shared transition scope and size transform (bits 5 and 6) take NavDisplay's defaults.
NavDisplayKt.NavDisplay((ArrayList)this.titleOrBackStack, modifier2, (Alignment)this.actionsOrAlignment, (List)this.firstSlotOrEntryDecorators, (List)this.secondSlotOrSceneStrategies, null, null, (Function1)this.thirdSlotOrTransitionSpec, (Function1)this.contentOrPopTransitionSpec, function22, (Function0)this.scrollBehaviorOrOnBack, composer2, updateChangedFlags3, updateChangedFlags4, 96);
Unit unit2 = Unit.INSTANCE;
return unit2;
}
}
}
