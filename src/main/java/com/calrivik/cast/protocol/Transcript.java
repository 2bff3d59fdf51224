/*
 * Records a sequence of Compose vector path commands in the public bodies list, appending one
 * PathNode per builder call in the order the calls are made. Relative commands are stored as
 * given, so each one is resolved against the point left by the command before it, and the order of
 * calls decides the resulting shape.
 */
package com.calrivik.cast.protocol;

import androidx.compose.ui.graphics.vector.PathNode;

import java.util.ArrayList;

public final class Transcript {
    public final ArrayList bodies;

    /**
     * A tag of 1 presizes the list for 32 nodes; any other value uses the default ArrayList
     * capacity, and the recorded contents are the same either way.
     */
    public Transcript(byte t) {
        switch (t) {
            case 1:
                this.bodies = new ArrayList(32);
                return;
            default:
                this.bodies = new ArrayList();
                return;
        }
    }

    public final void close() {
        this.bodies.add(PathNode.Close.INSTANCE);
    }

    public final void curveToRelative(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        PathNode.RelativeCurveTo c = new PathNode.RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3);
        this.bodies.add(c);
    }

    public final void horizontalLineToRelative(float f) {
        PathNode.RelativeHorizontalTo c = new PathNode.RelativeHorizontalTo(f);
        this.bodies.add(c);
    }

    public final void lineTo(float f, float f2) {
        PathNode.LineTo c = new PathNode.LineTo(f, f2);
        this.bodies.add(c);
    }

    public final void lineToRelative(float f, float f2) {
        PathNode.RelativeLineTo c = new PathNode.RelativeLineTo(f, f2);
        this.bodies.add(c);
    }

    public final void moveTo(float f, float f2) {
        PathNode.MoveTo pathNode$MoveTo = new PathNode.MoveTo(f, f2);
        this.bodies.add(pathNode$MoveTo);
    }

    public final void verticalLineToRelative(float f) {
        PathNode.RelativeVerticalTo pathNode$RelativeVerticalTo = new PathNode.RelativeVerticalTo(f);
        this.bodies.add(pathNode$RelativeVerticalTo);
    }
}
