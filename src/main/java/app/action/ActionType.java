package app.action;

/**
 * The action a DialogCallback is told about: what a form dialog, the form builder or a sync task
 * did or asks for (onConfirm, onDismiss, onItemSelected), and the verb of a sync progress text.
 * <p>
 * Callers switch on ordinal() (FormBuilderFragment, ItemViewBuilder, SurveyItemGroupDialog,
 * SignatureDialog, FormsActivity, SyncUtils, SyncThread), so the position of each constant is part
 * of its meaning: never insert, remove or reorder constants. The positions below are those the
 * callers' switches imply; the highest case is 69, so there are at least 70 constants.
 * <ul>
 * <li>Pinned by a switch case and the constant its sender names: DEL 0, ADD 1, UPDATE 3, SAVE 6,
 * SINGLE_CHOICE 8, CAMERA 10, GALLERY 11, SIGNATURE 20, CHANGE 21, SUBMIT 22, LOAD 28,
 * FILTER 44, VIEW 47, PROCEED 48, SCAN 60, FILE 63, MULTI_CHOICE 69.</li>
 * <li>Probable only: EDIT 2 (sent after the checkbox restore, whose toggles report CHANGE; 2 clears
 * the unsaved flag in FormBuilderFragment, the only other candidate being the no-op 31).</li>
 * <li>Not pinned: SUCCESS, FAIL, OPEN and INPUT are named by their senders, but no switch handles
 * them, so their positions are unknown; they stand in slots 12-15, which no switch handles.</li>
 * <li>ACTION_n: slots whose name no caller gives. Those a switch handles are described below;
 * the rest only hold the positions of the constants after them.</li>
 * </ul>
 */
public enum ActionType {
    DEL,            // 0: "Deleting " progress; sync delete; ItemViewBuilder removes a group row
    ADD,            // 1: "Updating " progress; sync insert; ItemViewBuilder adds a group row
    EDIT,           // 2: probable (see above); FormBuilderFragment.onDismiss clears hasUnsavedChanges
    UPDATE,         // 3: FormBuilderFragment takes the saved record; ItemViewBuilder rebuilds a group
    ACTION_4,       // 4: FormBuilderFragment.onDismiss copies pendingCopy
    ACTION_5,       // 5: FormBuilderFragment.onDismiss drops pendingCopy and redraws
    SAVE,           // 6: FormBuilderFragment.onConfirm saves under action 99
    ACTION_7,
    SINGLE_CHOICE,  // 8
    ACTION_9,
    CAMERA,         // 10
    GALLERY,        // 11
    SUCCESS,        // position unknown
    FAIL,           // position unknown
    OPEN,           // position unknown
    INPUT,          // position unknown
    ACTION_16,
    ACTION_17,
    ACTION_18,
    ACTION_19,      // 19: FormBuilderFragment.onDismiss redraws, then opens the image picker
    SIGNATURE,      // 20
    CHANGE,         // 21
    SUBMIT,         // 22
    ACTION_23,
    ACTION_24,
    ACTION_25,
    ACTION_26,
    ACTION_27,
    LOAD,           // 28
    ACTION_29,
    ACTION_30,      // 30: FormBuilderFragment.onConfirm stores a LocationData as the current location
    ACTION_31,      // 31: FormBuilderFragment.onDismiss does nothing
    ACTION_32,
    ACTION_33,
    ACTION_34,
    ACTION_35,
    ACTION_36,
    ACTION_37,
    ACTION_38,
    ACTION_39,
    ACTION_40,
    ACTION_41,
    ACTION_42,
    ACTION_43,
    FILTER,         // 44
    ACTION_45,
    ACTION_46,
    VIEW,           // 47
    PROCEED,        // 48
    ACTION_49,
    ACTION_50,
    ACTION_51,
    ACTION_52,
    ACTION_53,      // 53: SyncThread syncs the listed tables by parts (the "syncPart" entry)
    ACTION_54,
    ACTION_55,
    ACTION_56,
    ACTION_57,
    ACTION_58,
    ACTION_59,
    SCAN,           // 60
    ACTION_61,
    ACTION_62,
    FILE,           // 63
    ACTION_64,
    ACTION_65,
    ACTION_66,
    ACTION_67,
    ACTION_68,
    MULTI_CHOICE    // 69
}
