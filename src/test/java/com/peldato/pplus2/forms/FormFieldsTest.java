package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.dialog.ImageDialogFragment;

import com.peldato.pplus2.R;

import com.peldato.pplus2.Screen;
import com.peldato.pplus2.forms.activity.FormsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {

    static FormsActivity open(long formId) throws Exception {
        Context context = FormsSync.signedIn(2);
        Intent intent = new Intent(context, FormsActivity.class).putExtra("mode", "select").putExtra("formAPIId", formId);
        FormsActivity form = Robolectric.buildActivity(FormsActivity.class, intent).setup().get();
        FormsSync.await(() -> true);
        return form;
    }

    /** Takes a photo into the image field (or image list) with this item id: Capture image on the field's dialog (the
     *  image list captures at once), the camera app writes its photo where the capture asks (a content URI of the form
     *  builder's file provider, whose "cache" root is the app's cache dir) and answers OK. */
    static void takePhoto(FormsActivity form, long itemId) throws Exception {
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View field = FormRulesTest.field(form.getWindow().getDecorView(), itemId);
        if (field.findViewById(R.id.itemImageList) != null) {
            field.findViewById(R.id.itemImageList).performClick();
        } else {
            field.findViewById(R.id.itemImage).performClick();
            FormDialogsTest.shown(form, ImageDialogFragment.class).view.findViewById(R.id.openCamera).performClick();
        }
        camera(form);
    }

    /** The camera app the capture started writes its photo (640x480, green) where the capture asks and answers OK. */
    static void camera(FormsActivity form) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.formbuilder.provider", output.getAuthority());
        assertEquals("cache", output.getPathSegments().get(0));
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 160, 60));
        try (OutputStream out = new FileOutputStream(new File(form.getCacheDir(), output.getPath().substring("/cache/".length())))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        FormsSync.await(() -> true);
    }

    /** The seed's "Field check" form opens with a field of every type the form builder draws, each under its caption;
     *  Capture image on the image field takes the camera's photo into the field. */
    @Test
    public void everyFieldTypeIsShown() throws Exception {
        FormsActivity form = open(2L);
        List<String> shown = Screen.texts(form);
        for (String caption : new String[]{"Outlet name", "Remarks", "Shelf count", "Unit price", "Shelf value", "Visit date",
                "Visit time", "Display type", "Brands seen", "Shelf clean", "Issues", "Promo running",
                "Check the shelf before answering", "Shelf photo", "More photos", "Manager signature", "Signed at store",
                "Store front", "Product barcode", "Attachment", "Summary", "Stock level", "Competitors", "Closing"}) {
            assertTrue(caption + " not in " + shown, shown.contains(caption));
        }

        takePhoto(form, 215); // Shelf photo
        ViewGroup field = FormRulesTest.field(form.getWindow().getDecorView(), 215);
        assertEquals(View.VISIBLE, field.findViewById(R.id.check).getVisibility());
        assertPhoto(field);

        takePhoto(form, 216); // More photos, the image list: a row with the photo's thumbnail
        field = FormRulesTest.field(form.getWindow().getDecorView(), 216);
        assertEquals(1, ((ViewGroup) field.findViewById(R.id.itemImageListContainer)).getChildCount());
        assertEquals(View.VISIBLE, field.findViewById(R.id.check).getVisibility());
        assertPhoto(field);
    }

    /** The image field (or the image list's first row) shows the photo takePhoto took (640x480, green), scaled down to
     *  200 wide. */
    static void assertPhoto(ViewGroup field) {
        View image = field.findViewById(R.id.itemImage) != null ? field.findViewById(R.id.itemImage) : field.findViewById(R.id.imageListItem);
        Bitmap shown = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        assertEquals(200 + "x" + 150, shown.getWidth() + "x" + shown.getHeight());
        assertTrue(Color.green(shown.getPixel(100, 75)) > 120 && Color.red(shown.getPixel(100, 75)) < 80);
    }

    /** A category item the forms server no longer sends is gone from the device after the next sync: each sync empties
     *  the category items before it brings them down again. */
    @Test
    public void categoryItemDroppedOnTheServerIsGoneAfterTheNextSync() throws Exception {
        Context context = com.peldato.pplus2.SignedIn.setUp();
        try (com.peldato.pplus2.Backend b = com.peldato.pplus2.Backend.start()) {
            b.pointAppAt(context);
            FormsSync.run(context, b);
            app.database.DatabaseHolder categoryItems = app.database.DatabaseInitializer.formItemDao; // the table "c"
            categoryItems.openDatabase();
            categoryItems.database.execSQL("INSERT INTO c (FORM_ID, CATEGORY_ID, ITEM_ID, SEQUENCE) VALUES (1, 1, 11, 2)");
            FormsSync.run(context, b);
            categoryItems.openDatabase();
            StringBuilder items = new StringBuilder();
            try (android.database.Cursor rows = categoryItems.database.rawQuery("SELECT ITEM_ID FROM c WHERE FORM_ID = 1 ORDER BY ITEM_ID", null)) {
                while (rows.moveToNext()) items.append(rows.getLong(0)).append(';');
            }
            assertEquals("10;", items.toString());
        }
    }
}
