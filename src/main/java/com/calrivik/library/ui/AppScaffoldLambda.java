/*
 * Captures the arguments and changed bits of one IconsKt.AppScaffold call and replays that call
 * whenever invoke runs with a Composer, returning Unit. All fields are final, so every invocation
 * repeats the same call, and only the Composer differs between runs.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class AppScaffoldLambda implements Function2 {
public final /* synthetic */ String title;
public final /* synthetic */ Modifier modifier;
public final /* synthetic */ Function2 navigationIcon;
public final /* synthetic */ Function2 actions;
public final /* synthetic */ AppBarAlignment alignment;
public final /* synthetic */ Function2 floatingActionButton;
public final /* synthetic */ int changed;
public final /* synthetic */ AppBarSize size;
public final /* synthetic */ ComposableLambdaImpl bottomBar;
public final /* synthetic */ TopAppBarScrollBehavior scrollBehavior;
public final /* synthetic */ ComposableLambdaImpl content;
/**
 * Arguments arrive in AppScaffold's parameter order, not in field declaration order, and invoke
 * forwards them in that same order; keep the signature and the call in step when adding a
 * parameter.
 */
public AppScaffoldLambda(String title, Modifier modifier, AppBarAlignment alignment, AppBarSize size, ComposableLambdaImpl content, TopAppBarScrollBehavior scrollBehavior, Function2 navigationIcon, Function2 actions, Function2 floatingActionButton, ComposableLambdaImpl bottomBar, int changed) {
this.title = title;
this.modifier = modifier;
this.alignment = alignment;
this.size = size;
this.content = content;
this.scrollBehavior = scrollBehavior;
this.navigationIcon = navigationIcon;
this.actions = actions;
this.floatingActionButton = floatingActionButton;
this.bottomBar = bottomBar;
this.changed = changed;
}
@Override
public final Object invoke(Object p1, Object p2) {
// The second argument is unboxed only so its cast is checked: a value that is not a Number throws
// ClassCastException, and its int is discarded.
Composer composer = (Composer)p1;
((Number)p2).intValue();
int i = changed;
// The lowest bit is always set before updateChangedFlags runs, so a captured changed of 6 is
// passed in as 7, while 7 stays 7.
int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
IconsKt.AppScaffold(title, modifier, alignment, size, content, scrollBehavior, navigationIcon, actions, floatingActionButton, bottomBar, composer, updateChangedFlags);
return Unit.INSTANCE;
}
}
