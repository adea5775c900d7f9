package app.form.view2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;
import app.common.ImageLoader;
import app.common.action.ActionType;
import app.database.DatabaseInitializer;
import app.datepicker.TimePickerListener;
import app.form.view.FormBuilderFragment;
import app.math.ExpressionEvaluator;
import app.model2.Account;
import app.model2.Comment;
import app.model2.Credentials;
import app.model2.Document;
import app.model2.Link;
import app.model2.Settings2;
import app.model2.Thumbnail;
import app.report.pdf.Prefs;
import app.report.pdf.SyncUtils;
import app.report.pdf.ToolTip;
import app.datepicker.Callback;
import app.util3.StringUtils;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ItemViewBuilder implements DialogCallback,
		View.OnClickListener, View.OnLongClickListener, Callback,
		TimePickerListener, View.OnFocusChangeListener {

	/**
	 * These static maps are shared by all instances. addGroupRow swaps viewsByItemId and
	 * checkViews between group and form maps.
	 */
	public static HashMap<Long, View> viewsByItemId;
	public static HashMap<Long, View> checkViews;
	public static HashMap<Long, Double> calculatedScores;
	public static HashMap<String, Double> doubleValuesByKey;
	public Fragment formFragment;
	public HashMap<String, Integer> alignmentMap;
	public DialogCallback dialog;
	public File tmpFile = null;
	public Prefs dp;
	public DialogHelper dataStore;
	public LayoutInflater inflater;
	public Account form;
	public int headerHeight;
	public Link formMaster;
	public boolean deep;
	public Object pendingValue;
	public HashMap<Integer, String> dupAnswerMap;
	public int viewId;
	public int textColor;
	public int headerColor;
	public boolean showWarnings = false;
	public boolean hasWarning = false;

	public void addGroupRow(Object parent, final Document item,
	    View viewGrp) {

    	View  groupRow = viewGrp;
	    LinearLayout pLayout = (LinearLayout) groupRow
		    .getParent().getParent();
	   
	    RelativeLayout headerLayout = pLayout
		    .findViewById(R.id.itemHeader);
	    TextView previewTxt = (TextView) headerLayout
		    .findViewById(R.id.choicePreview);

		// The counter is hidden only when DISPLAY_COUNTER is present and not numeric. Absent means
		// shown.
		Object getCounter = item.extras.get("DISPLAY_COUNTER");
		if (getCounter != null) {
			if (StringUtils.isValidNumber(getCounter)) {
				previewTxt.setVisibility(View.VISIBLE);
			}
			else {
				previewTxt.setVisibility(View.GONE);
			}
		}
		else {
			previewTxt.setVisibility(View.VISIBLE);
		}	

	    LinearLayout pView = (LinearLayout) pLayout
		    .findViewById(R.id.itemGroup);

	    LinearLayout  thGrpLayout = pLayout.findViewById(R.id.itemGroupHeader);

	    //dynamically constructing group input item
	    final View row = inflater.inflate(R.layout.item_group_row, null);
		LinearLayout childGrp= row.findViewById(R.id.groupAnswer);
		View childView = buildGroupView(parent, item);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1);
	    childGrp.addView(childView,params);

		// The column header is built only with the first row; clearing first stops headers from
		// stacking up.
		if (pView.getChildCount() == 0) {
			thGrpLayout.removeAllViews();
			// Add group header layout.
			Object displayFields = item.extras.get("GROUP_DISPLAY_FIELDS");
			if(displayFields != null){	
				final LinearLayout headerRow = new LinearLayout(formFragment.l());
				headerRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				headerRow.setOrientation(LinearLayout.HORIZONTAL);
				int columns = displayFields.toString().split(",").length;
				// Integer weight per column: 4 display fields give 22 each.
				columns = 90 / columns;
				for(int k=0;k <displayFields.toString().split(",").length;k++){
					Document subQuestion = (Document) DatabaseInitializer.noteDao
							.findItem(displayFields.toString().split(",")[k]);
					if(subQuestion != null) {
						LinearLayout colLayout = new LinearLayout(formFragment.l());
						colLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,columns));
						TextView colHeader = new TextView(formFragment.l());
						colHeader.setBackgroundResource(R.drawable.gray_with_border);
						String colHeadingText = subQuestion.title;
						// Titles with more than two words are set two words per line. "Total
						// Points Earned Today" becomes "Total Points\nEarned Today\n".
						if((subQuestion.title.split(" ")).length>2){
							String[] columnHeadingText = subQuestion.title.split(" ");
							StringBuilder columnHeadingText2 = new StringBuilder();
							for(int h=0;h<columnHeadingText.length;h++ ){
								columnHeadingText2.append(columnHeadingText[h]);
								if(h%2==0)
									columnHeadingText2.append(" ");
								else
									columnHeadingText2.append("\n");
							}
							colHeadingText = columnHeadingText2.toString();
						}
						colHeader.setText(colHeadingText);
						colHeader.setTextSize(16);
						colHeader.setTextColor(Color.WHITE);
						colHeader.setGravity(Gravity.CENTER);
						colHeader.setHorizontallyScrolling(false);
						colHeader.setPadding(5,5,5,5);
						colHeader.setTypeface(Typeface.DEFAULT_BOLD);
						colLayout.addView(colHeader,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,columns));
						headerRow.addView(colLayout);
					}
				}
				View header = inflater.inflate(R.layout.item_group_header, null);
				LinearLayout childThGrp = header.findViewById(R.id.groupHeader);

			    childThGrp.addView(headerRow);
				thGrpLayout.setVisibility(View.VISIBLE);
				thGrpLayout.addView(header);
			}
		}

	    // 1-based number of the row being added. It is counted before the row is added further
	    // down, so the preview reads e.g. "3 item(s)" for the third row.
	    int childCount = pView.getChildCount() + 1;
	    previewTxt.setText(childCount + " item(s)");
	  
		if(!deep){
			// The current maps are filed under "Group n" before being swapped for the form-level
			// maps stored under "Form <key>". The order matters, because the swap overwrites the
			// static fields.
			FormBuilderFragment.itemViewsMap.put("Group "+childCount,viewsByItemId);
			FormBuilderFragment.layoutViewsMap.put("Group "+childCount,checkViews);
			childGrp.setTag(childCount);
			viewsByItemId = new HashMap<Long, View>();
			checkViews = new HashMap<Long, View>();
			
			viewsByItemId = FormBuilderFragment.itemViewsMap.get("Form "+form.key);
			checkViews = FormBuilderFragment.layoutViewsMap.get("Form "+form.key);
			
			dialog.onDismiss(ActionType.CHANGE);
		}
		
		childGrp.setTag(childCount);
		childGrp.setOnClickListener(this);
		
		
		ImageView delete = row.findViewById(R.id.remove);
		delete.setTag(item);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dataStore.showConfirmDialog(ItemViewBuilder.this,
					ActionType.DEL,
					dp.prefs.getString("delete_item_group_title", null) == null ? formFragment.l().getResources().getString(R.string.delete_item_group_title)
						: dp.prefs.getString("delete_item_group_title", null),
					dp.prefs.getString("delete_item_group_message", null) == null ? formFragment.l().getResources().getString(R.string.delete_item_group_message)
								: dp.prefs.getString("delete_item_group_message", null),
					v);
			}
		});

		row.setTag(parent);
		pView.addView(row);
		setInputEnabled(null, childGrp, true, true, false,false);
		setInputEnabled(null, delete, false, false, false,false);
		double maxScoreValue = 0;
		double minScoreValue = 0;
		
		if (!item.enabled) {
		}
		else  {
				Object maxScoreObj = item.extras
						.get("MAX_SCORE");
				Object minScoreObj = item.extras
						.get("MIN_SCORE");
				
				if(maxScoreObj != null){
					maxScoreValue = StringUtils.parseDouble(maxScoreObj);
				}
				
				if(minScoreObj != null){
					minScoreValue = StringUtils.parseDouble(minScoreObj);
				}

				//scores from group or calculator
				Object pointSysGroupPoints = item.extras.get("POINT_SYSTEM_GROUP_POINTS");

				double pointSysGroupPointsValue = 0;
				
				double pointSysFieldValue = 0;
				
				Object pointSysGroupItems = item.extras.get("POINT_SYSTEM_GROUP_ITEMS");
				// Source order: explicit group points, then the calculated score of the referenced
				// item, then a number typed into its checkViews field, then a stored setting or
				// the parent's Comment body. The middle two sources are used only when not deep.
				if (pointSysGroupPoints != null) {
					pointSysGroupPointsValue = StringUtils.parseDouble(pointSysGroupPoints);
					// The per-row value is kept under "timestamp:row", e.g. "42:3" for row 3 of
					// item 42.
					doubleValuesByKey.put(item.timestamp+":"+childCount, pointSysGroupPointsValue);
				}
				else if(StringUtils.getFromMap(pointSysGroupItems,calculatedScores) != null && !deep) {
					pointSysGroupPointsValue = ((Double) StringUtils.getFromMap(pointSysGroupItems,calculatedScores)).doubleValue();
					doubleValuesByKey.put(item.timestamp+":"+childCount, pointSysGroupPointsValue);
				}
				else if(StringUtils.getFromMap(pointSysGroupItems,checkViews) != null && !deep) {

					EditText txtView = (EditText) StringUtils.getFromMap(pointSysGroupItems,checkViews);
					String scoreValue  = txtView.getText().toString();
					// The referenced field must hold a number here.
					doubleValuesByKey.put(item.timestamp+":"+childCount, Double.valueOf(scoreValue));
				}
		
				else {
					
					
					Settings2 grpSetting = new Settings2();
					grpSetting.interval = item.timestamp;
					// This branch needs POINT_SYSTEM_GROUP_ITEMS to be present and numeric. The
					// setting is looked up by item, referenced item, row number, form key and
					// master key.
					grpSetting.quota = Long.valueOf(pointSysGroupItems.toString());
					grpSetting.mode = childCount;
					grpSetting.endTime = form.key;
					grpSetting.lastSync = formMaster.key;
					Settings2 tmpgrpSetting = DatabaseInitializer.photoDao.findSetting(grpSetting);
					if (tmpgrpSetting == null) {
						// Without a stored setting, parent must be the list of Comments, and the
						// body of the one whose key matches is the value. If none matches, the
						// value is 0.
						ArrayList<Comment> groupItems = (ArrayList<Comment>)parent;
						double groupTotalPoints = 0;
						for (Comment groupItem:groupItems){
							if(groupItem.key == Long.parseLong(pointSysGroupItems.toString())){
								groupTotalPoints = Double.parseDouble(groupItem.body);
								break;
							}
					 		}
					 		pointSysFieldValue = groupTotalPoints;
						}
						else {
							pointSysFieldValue = Double.parseDouble(tmpgrpSetting.server);
						}
				
					doubleValuesByKey.put(item.timestamp+":"+childCount, pointSysFieldValue);
					String preValue = calculatedScores.get(item.timestamp) != null
							? String.valueOf(calculatedScores.get(item.timestamp)) : "0";

					// The row value is added to the item's running total, which starts at 0.
					double result = new ExpressionEvaluator().parse(preValue + "+" + pointSysFieldValue);
			
					calculatedScores.put(item.timestamp, result);
					pointSysFieldValue = result;
				}

				// Skipped only when deep and no explicit group points exist. Example: min 0, max
				// 10, running 8 plus 5 gives 13, clamped to 10.
				if (!(deep && item.extras
						.get("POINT_SYSTEM_GROUP_POINTS") == null )) {
					ExpressionEvaluator parser = new ExpressionEvaluator();
					double newField4 = parser.parse(calculatedScores
							.get(item.timestamp) + " + " + (pointSysGroupPointsValue));
			
					// keep the score within the configured bounds; a maximum of 0 means no upper bound
					if(newField4 < minScoreValue)
						newField4 = minScoreValue;
					  if(newField4 > maxScoreValue && maxScoreValue != 0)
						newField4 = maxScoreValue;
					calculatedScores.put(item.timestamp, newField4);
					pointSysFieldValue = newField4;
				}

				Object pointSysCalculator = item.extras.get("POINT_SYSTEM_CALCULATOR");
				Document calculator = null;

				if (pointSysCalculator != null) {
					calculator = (Document) DatabaseInitializer.noteDao
							.findItem(Long.valueOf(pointSysCalculator.toString()));
				}
				//if calculator is available for group
				if (calculator != null && !deep) {
					
					String equationString = calculator.content;
					// Splits at whitespace before "{" or after "}", so "{12} + {15}" gives "{12}",
					// "+" and "{15}". Tokens without "{" are then dropped.
					ArrayList<String> values = new ArrayList<String>(Arrays.asList(
							equationString.split("\\s(?=\\{)|(?<=\\})\\s")));
					
					for(int l = 0 ; l < values.size() ; l++){
						if(!values.get(l).contains("{")){
							values.remove(l);
							// Setting l to -1 restarts the scan at index 0 after each removal, so
							// adjacent non-variable tokens are not skipped.
							l = -1;
						}
					}

					String newEquationString = calculator.content;
					//convert variables to double values
					for(int l = 0 ; l < values.size() ; l++){
						if(newEquationString.contains(values.get(l))){
							if(calculatedScores.get(StringUtils.parseLongAfterReplacements(values.get(l), "{", "", "}", "")) != null){
								newEquationString = newEquationString.replace(values.get(l)
										, String.valueOf(calculatedScores.get(StringUtils.parseLongAfterReplacements(values.get(l), "{", "", "}", ""))));
							}
							else
								newEquationString = newEquationString.replace(values.get(l)
										, "0");
						}
					}
				
					
					View field = viewsByItemId.get(calculator.timestamp);
					ExpressionEvaluator evaluator = new ExpressionEvaluator();
					double result = evaluator.parse(newEquationString);
	
					calculatedScores.put(calculator.timestamp, result);
					
					if(field != null){
						EditText pointsField = (EditText)field.findViewById(R.id.itemAnswer);
						pointsField.setText(String.valueOf(result));
						updateCalculatedScore(calculator);
					}
					else{
						updateCalculatedScore(calculator);
					}
					// Written again after updateCalculatedScore, so the map ends up holding this
					// result.
					calculatedScores.put(calculator.timestamp, result); 
				}
				else {
					calculatedScores.put(item.timestamp, pointSysFieldValue);
				}
				
			
			}
		
		// From here on, calls on this instance take the deep paths until the flag is cleared.
		deep = true;
	}

	public final void showToolTip(View view) {
		Document item = (Document) view.getTag();
		if (item != null) {
			View tmpToolTip = inflater.inflate(R.layout.tool_tip, null);
			ArrayList<String> guides = new ArrayList<String>();
			ArrayList<Credentials> quids = DatabaseInitializer.reminderDao.findByItemId(item.timestamp);

			TextView ttFieldTitle = (TextView) tmpToolTip
					.findViewById(R.id.title);
			ttFieldTitle.setText(item.title);

			ttFieldTitle.setTextColor(formFragment.l().getResources()
					.getColor(R.color.field_tip_title_color));
			
			StringBuilder question = new StringBuilder();
			if(quids != null) {
			for (int i = 0; i < quids.size(); i++) {
				if(quids.get(i).domain != null && quids.get(i).domain.length() > 0) {
					// A guide starting upper-case begins a new "¥ " line; others continue the
					// current line. Guides "Must be set" and "numeric" give "¥  Must be set
					// numeric".
					if (Character.isUpperCase(quids.get(i).domain.charAt(0))) {

						if (i != 0)
							question.append("\n");
						question.append("¥ ");
					}
					question.append(" " + quids.get(i).domain);
				}
			}
			}
			// With no usable guides the tip falls back to a fixed required notice.
			if(question.toString().length() == 0) {

				question.append("¥ Item is Required!");
			}


			TextView ttFieldDesc = (TextView) tmpToolTip
					.findViewById(R.id.description);
			ttFieldDesc.setText(question.toString());

			ttFieldDesc.setTextColor(formFragment.l().getResources()
					.getColor(R.color.field_tip_description_color));

			ToolTip toolTip = new ToolTip(
					formFragment.l());
			toolTip.contentView = tmpToolTip;

			toolTip.setBackgroundColor(formFragment.l().getResources()
					.getColor(R.color.field_tip_background_color));
			toolTip.setAnchor(view);
			toolTip.setAnimation(true, 1,
					1000, -800.0f, 100.0f, -50.0f, 50.0f,
					0.0f);
			toolTip.setAnimation(false, 1,
					500, 0.0f, -800.0f);

			toolTip.setDirection(0);

			toolTip.autoHide = true;
			toolTip.setCancelable(false);
			toolTip.setTipSize(24,
					24);

			int padding = formFragment.l().getResources()
					.getColor(R.color.outside_color_gray);
			toolTip.outsideView.setBackgroundColor(padding);

			toolTip.show();

		}
	}
	
	public final void showGpsFooter(View v, String txt) {
		v.findViewById(R.id.itemImageGPSFooter)
				.setVisibility(View.VISIBLE);
		try {
			((TextView) v.findViewById(R.id.timeStamp))
					.setTextSize(16);
			((TextView) v.findViewById(R.id.location))
					.setTextSize(16);

			// expected format: latitude~longitude~accuracy~timestamp
			String[] fields = txt.split("~");

			// Fewer than four fields throw on indexing. The catch leaves the footer visible with
			// sizes already set.
			int splitCount = fields.length;

			((TextView) v.findViewById(R.id.timeStamp))
					.setText(fields[3]);
			((TextView) v.findViewById(R.id.location))
					.setText(fields[0] + "\n" + fields[1] + "," + fields[2]);
		} catch (Exception badData) {
		}
	}
	
	public final View createImageRow(Bitmap img, Thumbnail item) {
		View imgRow = inflater.inflate(
				R.layout.item_imagelist_row, null);
		ImageView photo = (ImageView) imgRow.findViewById(R.id.imageListItem);

		// Both orientations scale to 200 by 200. The unscaled bitmap is kept on item.image.
		Bitmap bp2 = (img.getWidth() > img.getHeight()) ? ImageLoader.scaleBitmap(img,
				200, 200) : ImageLoader.scaleBitmap(img, 200,
				200);
		photo.setImageBitmap(bp2);

		item.image = img;
		photo.setOnClickListener(this);

		imgRow.findViewById(R.id.removeListItem).setOnClickListener(
				this);

		// Above level 1 the photo and remove icon get no click listener.
		if (form.level > 1) {
			photo.setOnClickListener(null);
			imgRow.findViewById(R.id.removeListItem)
					.setOnClickListener(null);
		}

		imgRow.setTag(item);
		return imgRow;
	}

	public void onBarcodeScanned(String string) {

		// pendingValue must be the TextView whose parent holds itemBarcode and itemBarcodeGroup.
		// Its grandparent holds the check, warning and header views.
		LinearLayout pLayout = (LinearLayout) ((TextView) pendingValue).getParent();
		EditText editText = pLayout
				.findViewById(R.id.itemBarcode);
		LinearLayout pGrpTag = (LinearLayout) pLayout.getParent();
		editText.setText(string);
		editText.requestFocus();
		Document tmpBarcodeItem = (Document) editText.getTag();
		Object maxValue = tmpBarcodeItem.extras.get("MAX_VALUE");

		LinearLayout grpBarcode = pLayout.findViewById(R.id.itemBarcodeGroup);
		boolean validCount = false;

		// A digits-only MAX_VALUE caps the rows. Any other MAX_VALUE leaves validCount false, so
		// the scan only fills the field.
		if (maxValue != null && maxValue.toString().matches("^[0-9]*$") ) {

			int maxVal = StringUtils.parseInt(maxValue);

			if(grpBarcode.getChildCount() < maxVal)
				validCount = true;
			else 
				validCount = false;
		}

		if((maxValue == null || validCount)){

			Object enableMultiBarcode = tmpBarcodeItem.extras.get("MULTIBARCODE_ENABLE");

			// Without a numeric MULTIBARCODE_ENABLE no row is added and the scanned text stays in
			// the field.
			if(enableMultiBarcode != null && StringUtils.isValidNumber(enableMultiBarcode)) {

				ImageView check = pGrpTag.findViewById(R.id.check);
				ImageView warning = pGrpTag.findViewById(R.id.warning);
				RelativeLayout headerLayout = pGrpTag
						.findViewById(R.id.itemHeader);
				TextView previewTxt = (TextView) headerLayout
						.findViewById(R.id.choicePreview);

				Object getCounter = tmpBarcodeItem.extras.get("DISPLAY_COUNTER");
				if (getCounter != null) {
					if (StringUtils.isValidNumber(getCounter)) {
						previewTxt.setVisibility(View.VISIBLE);
					}
					else {
						previewTxt.setVisibility(View.GONE);
					}
				}
				else {
					previewTxt.setVisibility(View.VISIBLE);
				}
			
				grpBarcode.addView(createBarcodeRow(tmpBarcodeItem, pGrpTag, editText.getText().toString()));
				
				Object minValue = tmpBarcodeItem.extras.get("MIN_VALUE");

				if (minValue != null) {
					if (minValue.toString().matches("^[0-9]*$")) {

						int minVal = StringUtils.parseInt(minValue);
						// The check shows once the rows reach MIN_VALUE. Without MIN_VALUE one row
						// suffices.
						if (grpBarcode.getChildCount() >= minVal) {
							check.setVisibility(View.VISIBLE);
							warning.setVisibility(View.GONE);
						} else {
							check.setVisibility(View.GONE);
							// Warnings appear only when showWarnings is on and the item is flagged
							// or hasWarning is set; otherwise the warning view is left as it was.
							if (showWarnings && tmpBarcodeItem.flagged) {
								check.setVisibility(View.GONE);
								warning.setVisibility(View.VISIBLE);
							} else if (showWarnings && hasWarning) {
								warning.setVisibility(View.VISIBLE);
								check.setVisibility(View.GONE);
							}
						}
					}
				} else {
					if (grpBarcode.getChildCount() > 0) {
						check.setVisibility(View.VISIBLE);
						warning.setVisibility(View.GONE);
					} else {
						check.setVisibility(View.GONE);
						if (showWarnings && tmpBarcodeItem.flagged) {
							check.setVisibility(View.GONE);
							warning.setVisibility(View.VISIBLE);
						} else if (showWarnings && hasWarning) {
							warning.setVisibility(View.VISIBLE);
							check.setVisibility(View.GONE);
						}
					}
				}
				// Cleared after the row is added, so the next scan starts empty.
				editText.setText("");

				previewTxt.setText(grpBarcode.getChildCount() + " item(s)");
			}
		}
	}

	public final void bindItemHeader(View v, Document item) {

		headerColor = formFragment.A().getColor(
				R.color.default_form_header_background_color);

		RelativeLayout header = v.findViewById(R.id.itemHeader);
		
		Object headerColorObj = item.extras.get("ITEM_HEADER_COLOR");
		Object textColorObj = item.extras.get("ITEM_TEXT_COLOR");
		Object textAlignment = item.extras.get("ITEM_TEXT_ALIGNMENT");
		Object textSize = item.extras.get("ITEM_TEXT_SIZE");
		Object textStyle = item.extras.get("ITEM_TEXT_STYLE");
		Object textWrap = item.extras.get("ITEM_TEXT_WRAP");
	
		// Color.parseColor throws IllegalArgumentException for text it cannot parse.
		if (headerColorObj != null)
			headerColor = Color.parseColor(headerColorObj.toString());

		if (textColorObj != null)
			textColor = Color.parseColor(textColorObj.toString());

		if(headerColor != 0)
			header.setBackgroundColor(headerColor);

		// 0 keeps the layout's own header height.
		if(headerHeight != 0) {
			RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
			header.setLayoutParams(headerParams);
		}
		//bind settings of item header view
		String itemHeaderViewLabel = " ITEM HEADER VIEW : "+header;
		TextView title = header.findViewById(R.id.title);

		//Set text-alignment
		if (textAlignment != null) {
			// The upper-cased value must be a key in alignmentMap; otherwise unboxing null throws.
			// The same map supplies text styles below.
			title.setGravity(alignmentMap.get(textAlignment.toString().toUpperCase()));

			if (item.kind == 10) {
				ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				title.setLayoutParams(layoutParams);
			}
		}

		// Set text-size
		if (textSize != null) {
			title.setTextSize(Float.valueOf(textSize.toString()));
		} else {
			title.setTextSize(18);
		}

		//Set text-style
		if (textStyle != null) {
			title.setTypeface(null, alignmentMap.get(textStyle.toString().toUpperCase()));
		}

		//Set text wrapping
		if(textWrap != null) {
			// ITEM_TEXT_WRAP must be integer text, or Integer.parseInt throws.
			title.setHorizontallyScrolling(!SyncUtils.toBoolean(Integer.parseInt(textWrap.toString())));
		}

		// These kinds always wrap, overriding ITEM_TEXT_WRAP.
		if (item.kind == 24 || item.kind == 10) {

			title.setHorizontallyScrolling(false);
		}


		// Preference key is the lower-cased title with whitespace runs as underscores: "Site Name"
		// gives "site_name". A stored string replaces the title.
		String headerName = item.title.toLowerCase().replaceAll("\\s+", "_");

		if (item.enabled && item.kind != 17) {

			title.setText(dp.getString(headerName) == null ? item.title
					: dp.getString(headerName));
		}
		else {
			title.setText(dp.getString(headerName) == null ? item.title
					: dp.getString(headerName));

		}
		if(textColor!=0)
			title.setTextColor(textColor);


		// A nonzero viewId overrides every text size set above.
		if(viewId !=0) {
			title.setTextSize(viewId);
		}

		if (item.flagged) {

			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
			title.setCompoundDrawablePadding(5);
		}

		if (item.url != null && item.url.trim().length() > 0) {

			title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.question, 0);
			title.setCompoundDrawablePadding(5);
			title.setOnClickListener(this);
		}
		
		// Each call replaces all four drawables, so a required item with a help link needs both
		// icons set together.
		if(item.flagged && (item.url != null && item.url
				.trim().length() > 0)) {
			
			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.required, 0, R.drawable.question, 0);
			title.setCompoundDrawablePadding(5);
			title.setOnClickListener(this);
		}
	
		title.setTag(item);
		headerColor = formFragment.A().getColor(
				R.color.default_item_header_background_color);
		// This reset carries into the next call, since only ITEM_TEXT_COLOR overrides textColor at
		// the start.
		textColor = formFragment.A().getColor(
				R.color.default_item_header_title_color);
	}
	
};
