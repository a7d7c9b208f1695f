/*
 * List adapter that shows each contact's player name. While sorting is on, it also shows a
 * sort-key header on the first row of each section, as reported by a SectionIndexer.
 * setSectionIndexer turns headers on; setContacts, used for a replacement list, turns them off
 * until an indexer is set again.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.bean.ContactInfo;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private Context context;
	private List<ContactInfo> contacts;
	private int itemLayoutId;
	/**
	 * Starts true while no indexer is set, so setSectionIndexer or setContacts must be called
	 * before the first row is drawn.
	 */
	private boolean sortEnabled = true;
	private SectionIndexer sectionIndexer;

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public ContactAdapter(Context context, int itemLayoutId,
			List<ContactInfo> contacts) {
		super();
		this.itemLayoutId = itemLayoutId;
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	public ContactInfo getContact(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replacing the list hides every section header. For example, a filtered list shows plain rows
	 * until setSectionIndexer is called again.
	 */
	public void setContacts(List<ContactInfo> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
		sortEnabled = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout itemView = null;

		final ContactInfo contact = getContact(position);

		// Reuses the row view when the list offers one; otherwise a new row is inflated.
		if (convertView == null) {
			itemView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.adapter_item_contact, null);
		} else {
			itemView = (LinearLayout) convertView;
		}

		TextView titleTextView = (TextView) itemView.findViewById(R.id.name);
		LinearLayout sortKeyLayout = (LinearLayout) itemView
				.findViewById(R.id.sort_key_layout);
		TextView tvSortKey = (TextView) itemView.findViewById(R.id.sort_key);

		titleTextView.setText(contact.getPlayerName());

		if (sortEnabled) {
			final int section = sectionIndexer.getSectionForPosition(position);
			// A header appears only on the row where its section starts. For example, sections
			// starting at 0 and 3 put headers on rows 0 and 3, while rows 1, 2 and 4 hide theirs.
			// Hiding is set explicitly because a reused row may still show an old header.
			if (position == sectionIndexer.getPositionForSection(section)) {
				tvSortKey.setText(contact.getSortKey());
				sortKeyLayout.setVisibility(View.VISIBLE);
			} else {
				sortKeyLayout.setVisibility(View.GONE);
			}
		} else {
			sortKeyLayout.setVisibility(View.GONE);
		}

		return itemView;
	}

	/**
	 * 更新列表Item中用到的ZA提取器
	 * 
	 * @param sectionIndexer
	 */
	public void setSectionIndexer(SectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
		sortEnabled = true;
	}

}
