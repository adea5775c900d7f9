/*
 * Holds typed references to the views of a form-style layout for androidx data binding: two
 * floating action buttons, a button, an input field, a container, a list, a toolbar and three text
 * views. Subclasses look the views up in the layout and pass them in, along with the binding
 * component, the root view and the count of observed local fields, which go to ViewDataBinding.
 * Every field is final and set once in the constructor, so it stays fixed for the binding's life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FormBaseBinding2 extends ViewDataBinding {
  
    public final FloatingActionButton firstFab;
    public final FloatingActionButton secondFab;
    public final Button submitButton;
    public final EditText inputField;
    public final LinearLayout container;
    public final RecyclerView listView;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerText;
  
  public FormBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
    , FloatingActionButton firstFab
    , FloatingActionButton secondFab
    , Button submitButton
    , EditText inputField
    , ImageView imageView
    , LinearLayout container
    , RecyclerView listView
    , Toolbar toolbar
    , TextView titleView
    , TextView subtitleView
    , TextView textView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    
            this.firstFab = firstFab;
            this.secondFab = secondFab;
            this.submitButton = submitButton;
            this.inputField = inputField;
            this.container = container;
            this.listView = listView;
            this.toolbar = toolbar;
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            // The last text view parameter is exposed under the name footerText.
            this.footerText = textView;
        }
}
