/*
 * Defines an abstract data-binding base for a data-entry screen. It exposes the layout's entry
 * fields, containers, labels, list, toolbar and buttons as public final fields under neutral
 * names, so screens reach them without looking them up. The constructor's parameter names come
 * from layout ids and often differ from the field names. For example, etImei becomes firstField
 * and bSave becomes confirmButton.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class DataEntryBaseBinding extends ViewDataBinding {
    public DataEntryBaseBinding(Object dataBindingComponent, View root, int localFieldCount,
                                FloatingActionButton mFab, Button bCancel, ImageButton bScanImage,
                                Button bSave, EditText etImei, EditText etFirstField,
                                EditText etSecondField, ImageView ivFirstFieldPic,
                                ImageView ivIcon, ImageView ivSecondFieldPic, ImageView ivSubMsgIcon,
                                ImageView ivSubMsgIcon2, ImageView ivSubMsgIcon3,
                                LinearLayout llFirstStringField, LinearLayout llSecondStringField,
                                LinearLayout llSubMessage, RecyclerView rvEntryList,
                                Toolbar tbAddImei, TextView tvTitle, TextView tvSubMsg,
                                TextView tvSubMsg2) {
        super(dataBindingComponent, root, localFieldCount);
        // Each field is assigned exactly once here, so it stays tied to the view of the inflated
        // layout that the subclass passed in.
        this.fab = mFab;
        this.cancelButton = bCancel;
        this.scanButton = bScanImage;
        this.confirmButton = bSave;
        // The three edit texts map in order: etImei to firstField, etFirstField to secondField and
        // etSecondField to thirdField.
        this.firstField = etImei;
        this.secondField = etFirstField;
        this.thirdField = etSecondField;
        // llSubMessage fills thirdContainer, after the two string-field containers.
        this.firstContainer = llFirstStringField;
        this.secondContainer = llSecondStringField;
        this.thirdContainer = llSubMessage;
        // rvEntryList becomes itemList and tbAddImei becomes toolbar.
        this.itemList = rvEntryList;
        this.toolbar = tbAddImei;
        // The title and the two sub-message text views become firstLabel, secondLabel and
        // thirdLabel, in that order.
        this.firstLabel = tvTitle;
        this.secondLabel = tvSubMsg;
        this.thirdLabel = tvSubMsg2;
    }

    public final FloatingActionButton fab;
    public final Button cancelButton;
    public final ImageButton scanButton;
    public final Button confirmButton;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    public final LinearLayout firstContainer;
    public final LinearLayout secondContainer;
    public final LinearLayout thirdContainer;
    public final RecyclerView itemList;
    public final Toolbar toolbar;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;

}
