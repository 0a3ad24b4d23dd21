/*
 * Shows a letter-sorted contact list with one radio button per row and keeps each row's selection
 * as a "Y" or "N" flag keyed by phone number. For each row, getView shows a catalog header if the
 * row is the first with its sort letter. It also installs a click listener that rewrites the flags
 * and calls notifyDataSetChanged, so every row is redrawn from the map. getSelectedContacts walks
 * the current sortModels and returns new Contact copies of the rows flagged "Y".
 */
package app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.Contact;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class ContactSelectAdapter extends BaseAdapter implements SectionIndexer
{
	/**
	 * Keyed by number, so rows sharing a number share one flag. Numbers with no entry return null,
	 * which every check here treats as not selected.
	 */
	private final Map<String, String> selectionMap = new HashMap<>();
	private final List<Contact> selectedContacts = new ArrayList<>();
	private List<SortModel> sortModels;

	private final Context context;

	public ContactSelectAdapter(Context context, List<SortModel> sortModels)
	{
		this.context = context;
		this.sortModels = sortModels;
		for (Contact contact : sortModels)
		{
			selectionMap.put(contact.getNumber(), "N");
		}
	}

	public List<Contact> getSelectedContacts()
	{
		// The same list instance is cleared and refilled on each call, so a list returned earlier
		// is overwritten by the next call.
		selectedContacts.clear();
		for (int i = 0; i < getCount(); i++)
		{
			Contact contact;
			String number = sortModels.get(i).getNumber();
			if ("Y".equals(selectionMap.get(number)))
			{
				contact = new Contact();
				contact.setName(sortModels.get(i).getName());
				contact.setNumber(number);
				selectedContacts.add(contact);
			}
		}
		return selectedContacts;
	}

	public void setSortModels(List<SortModel> sortModels)
	{
		// A null list becomes an empty one so getCount and the loops never dereference null. The
		// selection map is kept as it is, so flags for numbers that reappear survive.
		this.sortModels = null == sortModels ? new ArrayList<>() : sortModels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return sortModels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sortModels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getPositionForSection(int section)
	{
		for (int i = 0; i < getCount(); i++)
		{
			String sortLetter = sortModels.get(i).getSortLetter();
			// The section is compared as a character code. With sort letter "b" and section 66,
			// 'B' is 66 and matches. The first matching row wins, and -1 means no row has that
			// letter.
			char firstChar = sortLetter.toUpperCase(Locale.ENGLISH).charAt(0);
			if (firstChar == section)
			{
				return i;
			}

		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// The section number is the code of the sort letter's first character, so "A" gives 65. An
		// empty sort letter throws here.
		return sortModels.get(position).getSortLetter().charAt(0);
	}

	@Override
	public Object[] getSections()
	{
		// No section labels are offered; sections are only used internally to place the catalog
		// headers.
		return new Object[0];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		SortModel sortModel = sortModels.get(position);
		ContactViewHolder holder;
		if (convertView == null)
		{
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_family, null);

			holder.numberText = convertView.findViewById(R.id.person_number);
			holder.nameText = convertView.findViewById(R.id.person_name);
			holder.checkBox = convertView.findViewById(R.id.myRadioButton);
			holder.catalogText = convertView.findViewById(R.id.txt_catalog);
			holder.dividerLine = convertView.findViewById(R.id.family_item_line);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ContactViewHolder) convertView.getTag();
		}
		// the catalog header is shown only on the first item of a section
		int section = getSectionForPosition(position);
		// The divider is hidden on header rows. Both branches set both views because a recycled
		// row may carry the other state.
		if (position == getPositionForSection(section))
		{
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogText.setText(sortModel.getSortLetter());
			holder.dividerLine.setVisibility(View.GONE);

		}
		else
		{
			holder.catalogText.setVisibility(View.GONE);
			holder.dividerLine.setVisibility(View.VISIBLE);
		}

		if ("Y".equals(selectionMap.get(sortModel.getNumber())))
		{
			holder.checkBox.setSelected(true);
			holder.checkBox.setChecked(true);
		}
		else
		{
			holder.checkBox.setSelected(false);
			holder.checkBox.setChecked(false);
		}

		holder.nameText.setText(sortModel.getName());
		holder.numberText.setText(sortModel.getNumber());

		// The listener is replaced on each bind, so it always captures the model and position
		// currently shown in this row.
		convertView.setOnClickListener(v -> {
			ContactViewHolder clickedHolder = (ContactViewHolder) v.getTag();
			RadioButton checkBox = clickedHolder.checkBox;
			String select = selectionMap.get(sortModel.getNumber());
			// Single-select clears every flag before setting this row. Clicking an already
			// selected row therefore leaves it selected instead of toggling it off.
			if (AreaUtils.isSingleSelectMode())
			{
				for (Contact contact : sortModels)
				{
					selectionMap.put(contact.getNumber(), "N");
				}
				checkBox.setChecked(true);
				selectionMap.put(sortModels.get(position).getNumber(), "Y");
			}
			else
			{
				checkBox.setChecked(!("Y".equals(select)));
				// Multi-select toggles the flag. A null flag counts as "N", so a first click makes
				// it "Y".
				selectionMap.put(sortModels.get(position).getNumber(), "Y".equals(select) ? "N" : "Y");
			}
			// A full redraw is needed because single-select may have cleared flags on rows other
			// than the clicked one.
			notifyDataSetChanged();

		});
		return convertView;
	}

	private static class ContactViewHolder
	{
		TextView nameText;
		TextView numberText;
		TextView catalogText;
		View dividerLine;
		RadioButton checkBox;
	}

}
