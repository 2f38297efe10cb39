/*
 * Describes one transition between a start and an end constraint set in a motion scene, with its
 * timing, target, priority and flags. The first constructor takes a known start id, uses the
 * view_transition id as the end and applies the scene's default duration and layout flags. The
 * second reads a transition element's attributes and may register or parse the start and end sets
 * into the scene. The third copies timing, target and key frames from another transition. Every
 * constructor first writes the same field defaults and then applies its own values.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.TypedValue;
import android.util.Xml;

import com.tormedor.xinfenshopmerchant.R;

import java.util.ArrayList;

public final class MotionTransition {
    public int transitionId;
    public boolean noEndSet;
    public int startConstraintSetId;
    public int endConstraintSetId;
    public int targetKind;
    public String label;
    public int resourceId;
    public int duration;
    public float staggerAmount;
    /**
     * Not final, because the copying constructor assigns the other transition's list by reference,
     * so both transitions then share one list.
     */
    public ArrayList keyFrames;
    public OnSwipeConfig onSwipe;
    public final ArrayList customAttributes;
    public int interpolation;
    public boolean enabled;
    public int priority;
    public int layoutFlags;
    public int pathMode;
    public final MotionScene motionScene;

    /**
     * The end id is fixed to the view_transition id. Duration and layout flags replace the
     * built-in defaults with the scene's values.
     */
    public MotionTransition(MotionScene motionScene, int startConstraintSetId) {
        this.transitionId = -1;
        this.noEndSet = false;
        this.startConstraintSetId = -1;
        this.endConstraintSetId = -1;
        this.targetKind = 0;
        this.label = null;
        this.resourceId = -1;
        this.duration = 400;
        this.staggerAmount = 0.0f;
        this.keyFrames = new ArrayList();
        this.onSwipe = null;
        this.customAttributes = new ArrayList();
        this.interpolation = 0;
        this.enabled = false;
        this.priority = -1;
        this.layoutFlags = 0;
        this.pathMode = 0;
        this.transitionId = -1;
        this.motionScene = motionScene;
        this.endConstraintSetId = R.id.view_transition;
        this.startConstraintSetId = startConstraintSetId;
        this.duration = motionScene.defaultDuration;
        this.layoutFlags = motionScene.defaultLayoutFlags;
    }

    /**
     * Scene defaults for duration and layout flags are set before the loop, so attributes that are
     * present override them. Attributes are handled in the order getIndex returns them. Only
     * indices 0 to 10 are used, and any other index is ignored.
     */
    public MotionTransition(MotionScene motionScene, Context context, XmlResourceParser xmlResourceParser) {
        this.transitionId = -1;
        this.noEndSet = false;
        this.startConstraintSetId = -1;
        this.endConstraintSetId = -1;
        this.targetKind = 0;
        this.label = null;
        this.resourceId = -1;
        this.duration = 400;
        this.staggerAmount = 0.0f;
        this.keyFrames = new ArrayList();
        this.onSwipe = null;
        this.customAttributes = new ArrayList();
        this.interpolation = 0;
        this.enabled = false;
        this.priority = -1;
        this.layoutFlags = 0;
        this.pathMode = 0;
        this.duration = motionScene.defaultDuration;
        // Start or end references that name a layout resource are registered in this scene map
        // under their resource id.
        SparseArray sparseArray = motionScene.constraintSets;
        this.layoutFlags = motionScene.defaultLayoutFlags;
        this.motionScene = motionScene;
        // The index values tested below are positions in the attrIdsTwentySeven array, not
        // resource ids.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), ResourceIds.attrIdsTwentySeven);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 2) {
                int resourceId = obtainStyledAttributes.getResourceId(index, -1);
                this.startConstraintSetId = resourceId;
                String resourceTypeName = context.getResources().getResourceTypeName(this.startConstraintSetId);
                // A layout resource is loaded into a LayoutDescriptor and stored under its own id,
                // which stays the start id. An xml resource is parsed by the scene, and the id it
                // returns replaces the start id. Any other type keeps the id unchanged.
                if ("layout".equals(resourceTypeName)) {
                    LayoutDescriptor layoutDescriptor = new LayoutDescriptor();
                    layoutDescriptor.load(context, this.startConstraintSetId);
                    sparseArray.append(resourceId, layoutDescriptor);
                } else if ("xml".equals(resourceTypeName)) {
                    this.startConstraintSetId = motionScene.parseConstraintSet(context, this.startConstraintSetId);
                }
            } else if (index == 3) {
                // With no reference, the end id keeps its current value, which is -1 at this
                // point.
                int resourceId = obtainStyledAttributes.getResourceId(index, this.endConstraintSetId);
                this.endConstraintSetId = resourceId;
                String resourceTypeName = context.getResources().getResourceTypeName(this.endConstraintSetId);
                if ("layout".equals(resourceTypeName)) {
                    LayoutDescriptor layoutDescriptor = new LayoutDescriptor();
                    layoutDescriptor.load(context, this.endConstraintSetId);
                    sparseArray.append(resourceId, layoutDescriptor);
                } else if ("xml".equals(resourceTypeName)) {
                    this.endConstraintSetId = motionScene.parseConstraintSet(context, this.endConstraintSetId);
                }
            } else if (index == 6) {
                // Handled by value type. A reference sets resourceId and kind -2 when valid. A
                // string is kept as label. Any other type is read as an integer kind.
                TypedValue peekValue = obtainStyledAttributes.peekValue(index);
                int valueType = peekValue.type;
                if (valueType == TypedValue.TYPE_REFERENCE) {
                    this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                    if (this.resourceId != -1) {
                        this.targetKind = -2;
                    }
                } else if (valueType == TypedValue.TYPE_STRING) {
                    String string = obtainStyledAttributes.getString(index);
                    this.label = string;
                    if (string != null) {
                        // A string with a slash after its first character, such as "@id/button"
                        // (slash at index 3), is read as a reference and gets kind -2. A string
                        // with no slash, or one only at index 0, gets kind -1.
                        if (string.indexOf("/") > 0) {
                            this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                            this.targetKind = -2;
                        } else {
                            this.targetKind = -1;
                        }
                    }
                } else {
                    // Values of any other type, for example integers, become the kind directly,
                    // and the current kind is the fallback.
                    this.targetKind = obtainStyledAttributes.getInteger(index, this.targetKind);
                }
            } else if (index == 4) {
                int duration = obtainStyledAttributes.getInt(index, this.duration);
                this.duration = duration;
                // Durations below 8 are raised to 8: a value of 0 or 5 ends up as 8, while 8 or
                // more passes unchanged.
                if (duration < 8) {
                    this.duration = 8;
                }
            } else if (index == 8) {
                this.staggerAmount = obtainStyledAttributes.getFloat(index, this.staggerAmount);
            } else if (index == 1) {
                this.interpolation = obtainStyledAttributes.getInteger(index, this.interpolation);
            } else if (index == 0) {
                this.transitionId = obtainStyledAttributes.getResourceId(index, this.transitionId);
            } else if (index == 9) {
                this.enabled = obtainStyledAttributes.getBoolean(index, this.enabled);
            } else if (index == 7) {
                // Priority, layout flags and path mode fall back to fixed values (-1, 0, 0) rather
                // than to the field's current value.
                this.priority = obtainStyledAttributes.getInteger(index, -1);
            } else if (index == 5) {
                this.layoutFlags = obtainStyledAttributes.getInteger(index, 0);
            } else if (index == 10) {
                this.pathMode = obtainStyledAttributes.getInteger(index, 0);
            }
        }
        // An end id still at -1 after all attributes, whether none was given or parsing returned
        // -1, marks the transition as having no end set.
        if (this.endConstraintSetId == -1) {
            this.noEndSet = true;
        }
        // The TypedArray goes back to the system only after the loop's last read, since it must
        // not be used after recycle.
        obtainStyledAttributes.recycle();
    }

    /**
     * Copies only priority, target kind, label, resource id, duration, key frames, stagger and
     * layout flags. Start, end and transition ids, interpolation, enabled, path mode and onSwipe
     * keep their defaults. With a null source, only the scene's duration is applied, and
     * layoutFlags stays 0, unlike in the other constructors.
     */
    public MotionTransition(MotionScene motionScene, MotionTransition motionTransition) {
        this.transitionId = -1;
        this.noEndSet = false;
        this.startConstraintSetId = -1;
        this.endConstraintSetId = -1;
        this.targetKind = 0;
        this.label = null;
        this.resourceId = -1;
        this.duration = 400;
        this.staggerAmount = 0.0f;
        this.keyFrames = new ArrayList();
        this.onSwipe = null;
        this.customAttributes = new ArrayList();
        this.interpolation = 0;
        this.enabled = false;
        this.priority = -1;
        this.layoutFlags = 0;
        this.pathMode = 0;
        this.motionScene = motionScene;
        this.duration = motionScene.defaultDuration;
        if (motionTransition != null) {
            this.priority = motionTransition.priority;
            this.targetKind = motionTransition.targetKind;
            this.label = motionTransition.label;
            this.resourceId = motionTransition.resourceId;
            this.duration = motionTransition.duration;
            this.keyFrames = motionTransition.keyFrames;
            this.staggerAmount = motionTransition.staggerAmount;
            this.layoutFlags = motionTransition.layoutFlags;
        }
    }
}
