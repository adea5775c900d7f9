package app.main.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peldato.pplus2.R;

import app.ui.binding.SelloutDetailBinding;

/**
 * The sellout transaction screen's binding of fragment_sellout_transaction_detail: the views
 * SelloutDetailBinding maps, under the ids of the layout.
 */
public class ActivitySelloutTransactionBinding extends SelloutDetailBinding {
    public final FloatingActionButton bAdd;
    public final Button bAddStore;
    public final ImageButton bReceipt;
    public final Button bSelectTxnType;
    public final EditText etName;
    public final EditText etPhoneNumber;
    public final EditText etRemarks;
    public final LinearLayout llBuyerDetailInputs;
    public final LinearLayout llBuyerDetails;
    public final LinearLayout llReceiptContainer;
    public final RecyclerView rvDetailList;
    public final Toolbar tbSelloutDetail;
    public final TextView tvReceipt;
    public final TextView tvTransactionAmount;
    public final TextView tvTransactionType;

    public ActivitySelloutTransactionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.bAdd = fab;
        this.bAddStore = cancelButton;
        this.bReceipt = scanButton;
        this.bSelectTxnType = confirmButton;
        this.etName = firstField;
        this.etPhoneNumber = secondField;
        this.etRemarks = thirdField;
        this.llBuyerDetailInputs = firstContainer;
        this.llBuyerDetails = secondContainer;
        this.llReceiptContainer = thirdContainer;
        this.rvDetailList = itemList;
        this.tbSelloutDetail = toolbar;
        this.tvReceipt = firstLabel;
        this.tvTransactionAmount = secondLabel;
        this.tvTransactionType = thirdLabel;
    }

    public static ActivitySelloutTransactionBinding inflate(LayoutInflater inflater) {
        return new ActivitySelloutTransactionBinding(null, inflater.inflate(R.layout.fragment_sellout_transaction_detail, null, false));
    }
}
