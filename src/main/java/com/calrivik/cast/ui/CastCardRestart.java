/*
 * Acts as a restart lambda for two cast cards: it holds the UI state, actions and modifier a card
 * was first called with, and when Compose invokes it with a Composer it calls that card again with
 * the same values. classId selects the card, and the changed flags are rebuilt with the force bit
 * set so the card runs rather than skips.
 */
package com.calrivik.cast.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.calrivik.cast.platform.CastActions;
import com.calrivik.cast.platform.CastUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CastCardRestart implements Function2 {
    public final byte classId;
    public final CastUiState f$0;
    public final CastActions f$1;
    public final Modifier f$2;

    /**
     * The flags argument is not kept; only the three captured values and classId are stored.
     */
    public CastCardRestart(CastUiState castUiState, CastActions castActions, Modifier modifier, int flags, byte classId) {
        this.classId = classId;
        this.f$0 = castUiState;
        this.f$1 = castActions;
        this.f$2 = modifier;
    }

    @Override
    public final Object invoke(Object composerObject, Object flags) {
        Unit unit = Unit.INSTANCE;
        Modifier modifier = this.f$2;
        CastActions castActions = this.f$1;
        CastUiState castUiState = this.f$0;
        Composer composer = (Composer) composerObject;
        // 0 re-runs the pair-code card; every other classId value re-runs the mirror status card.
        switch (this.classId) {
            case 0:
                CastScreenKt.CastPairCodeCard(castUiState, castActions, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            default:
                CastScreenKt.CastMirrorStatusCard(castUiState, castActions, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }
}
