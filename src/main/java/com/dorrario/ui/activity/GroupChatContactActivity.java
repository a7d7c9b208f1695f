/*
 * Lists phone contacts that have a number, lets the user narrow them by name or jump by initial
 * letter, and returns the tapped contact's number to the caller as "data_return". loadContacts
 * queries the contacts provider sorted by its sort key and builds a ContactInfo for each row with
 * a non-empty number. It keeps the full list in allContacts and builds an AlphabetIndexer over the
 * same cursor for the 27-entry letters string. The search watcher either re-runs loadContacts or
 * filters allContacts, then re-attaches the adapter.
 */
package com.dorrario.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.bean.ContactInfo;
import com.dorrario.ui.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：显示手机联系人列表
 */
public class GroupChatContactActivity extends BaseActivity {
    /**
     * The column order fixes the indexes loadContacts reads: 0 is the name, 1 the number, and 2
     * the sort key, which is also the AlphabetIndexer column.
     */
    private static final String[] CONTACT_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
    };
    private static final int FLAG_ONE = 1;
    private static final int NO_ITEM_LAYOUT = 0;
    LinearLayout titleLayout;
    TextView titleView;
    RelativeLayout sectionToastLayout;
    TextView sectionToastText;
    LinearLayout alphabetLayout;
    /**
     * Holds one view per entry of letters, added in the same order by collectLetterViews, so index
     * i here and in letters name the same letter.
     */
    List<TextView> alphabets;
    /**
     * There are 27 sections with '#' at index 0, matching the order of collectLetterViews and the
     * 27 used in highlightLetter.
     */
    String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    ListView contactList;
    private ArrayList<String> name;
    AlphabetIndexer alphabetIndexer;
    int lastSection = -1;
    private EditText searchEdit;
    /**
     * Number of contacts kept by the last load, shown in the search hint.
     */
    private int contactCount;
    private ArrayList<ContactInfo> contacts;
    /**
     * Holds the unfiltered result of the last load. Filtering builds new lists into contacts and
     * never replaces this one, so clearing a filter can start from it.
     */
    private ArrayList<ContactInfo> allContacts;
    private ContactAdapter adapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_seletcted_contacts);
    }

    @Override
    protected void initViews() {
        alphabets = new ArrayList<TextView>();
        collectLetterViews();
        titleLayout=(LinearLayout)findViewById(R.id.title_layout1);
        titleView=(TextView)findViewById(R.id.title);
        sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
        sectionToastText = (TextView) findViewById(R.id.section_toast_text);
        alphabetLayout = (LinearLayout) findViewById(R.id.alphabet_layout);
        contactList = (ListView) findViewById(R.id.lv_select_contact);
        searchEdit = (EditText) findViewById(R.id.edittext);
        // Must run after alphabetLayout is found above, because toSortLetter dereferences it and
        // would fail if the order were swapped.
        contacts=loadContacts();
        searchEdit.setHint("搜索" + contactCount + "位联系人");
        adapter = new ContactAdapter(this, NO_ITEM_LAYOUT, contacts);
        adapter.setSectionIndexer(alphabetIndexer);
        // With no contacts, neither the adapter nor the scroll and index-bar listeners are
        // attached. The list first gets an adapter when the search text changes.
        if (contacts.size() > 0) {
            setupListView();
            setupAlphabetTouch();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        contactList.setOnItemClickListener(new ContactClickListener());
        searchEdit.addTextChangedListener(new SearchTextWatcher());
    }

    /**
     * Case-sensitive substring match on the name, over every entry of the last load.
     */
    private ArrayList<ContactInfo> filterContacts(String searchString) {
        ArrayList<ContactInfo> searchContactList = new ArrayList<ContactInfo>();
        for (int i = 0; i < allContacts.size(); i++) {
            if (allContacts.get(i).getPlayerName().indexOf(searchString) != -1) {
                searchContactList.add(allContacts.get(i));
            }
        }
        return searchContactList;
    }

    @Override
    protected void initTitleBar() {
        setTitle("选择联系人");
        setLeftImageButton(R.drawable.btn_back, new ContactBackClickListener(this));
    }

    public ArrayList<ContactInfo> loadContacts() {

        contacts = new ArrayList<ContactInfo>();
        ContentResolver cr = getContentResolver();
        // AlphabetIndexer needs its cursor sorted by the column it indexes, which is column 2
        // here.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                CONTACT_PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if (cursor.moveToFirst()) {
            do {
                String phoneNumber = cursor.getString(1);
                // Rows with a null or empty number are left out, so contactCount counts only
                // contacts whose number can be returned.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    String sortLetter = toSortLetter(cursor.getString(2));
                    String name = cursor.getString(0);
                    ContactInfo contact = new ContactInfo();
                    contact.setPlayerName(name);
                    contact.setPlayerPhone(phoneNumber);
                    contact.setSortKey(sortLetter);
                    contacts.add(contact);
                }
            } while (cursor.moveToNext());
        }
        contactCount = contacts.size();
        allContacts = contacts;
        // The cursor stays open and is handed to the activity to manage, because the
        // AlphabetIndexer built next keeps reading from it.
        startManagingCursor(cursor);
        alphabetIndexer = new AlphabetIndexer(cursor, 2, letters);
        return contacts;
    }

    private String toSortLetter(String rawkey) {
        alphabetLayout.getHeight();
        // Takes the upper-cased first character of the sort key: "alice" gives "A", while "3com"
        // or any other key not starting with A to Z gives "#". A null or empty key throws here.
        String key = rawkey.substring(0, 1).toUpperCase();
        if (!key.matches("[A-Z]")) {
            key = "#";
        }
        return key;
    }

    private void setupListView() {
        contactList.setAdapter(adapter);
        contactList.setOnScrollListener(new ContactScrollListener(this));
    }

    class ContactClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Stays empty only if the tapped entry is not listed, though it always is.
            String murl = "";
            ContactInfo tapped = (ContactInfo) parent.getItemAtPosition(position);
            // The tapped entry itself is matched, so a contact with several numbers returns the
            // number of the row that was tapped.
            for(int i=0;i<contacts.size();i++){
                murl=contacts.get(i)==tapped?contacts.get(i).getPlayerPhone():murl;
            }
            Intent intent = new Intent();
            // Same key that GroupInvitePeopleJoinActivity reads from its request code 1 result.
            intent.putExtra("data_return", murl);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Marks the letter view at position and resets the other 26 to the normal colours; for
     * example, position 1 marks "A". A position outside 0 to 26 matches no index, so every letter
     * is reset.
     */
    void highlightLetter(int position) {
        for (int i = 0; i < 27; i++) {
            TextView highLightAlphabet = null;
            if (position == i) {
                highLightAlphabet = alphabets.get(position);
                highLightAlphabet.setTextColor(Color.parseColor("#ffffff"));
                highLightAlphabet.setBackgroundResource(R.drawable.text_bg_frame);
            } else {
                highLightAlphabet = alphabets.get(i);
                highLightAlphabet.setTextColor(Color.parseColor("#303030"));
                highLightAlphabet.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            highLightAlphabet.setGravity(Gravity.CENTER);
        }
    }

    private void setupAlphabetTouch() {
        alphabetLayout.setOnTouchListener(new IndexBarTouchListener(this));
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // Empty text re-queries the provider instead of reusing allContacts, which also builds
            // a fresh indexer for the adapter. The filtered branch keeps whichever indexer the
            // adapter already has.
            if (content.equals("")) {
                contacts = loadContacts();
                adapter.setContacts(contacts);
                adapter.setSectionIndexer(alphabetIndexer);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Only the filter text is trimmed: "  " trims to "" and so matches every contact
                // loaded.
                contacts = filterContacts(content.trim());
                adapter.setContacts(contacts);
                titleLayout.setVisibility(View.GONE);
            }
            // Set in both branches, which also covers the case where no contacts were found at
            // start and setupListView never ran.
            contactList.setAdapter(adapter);
        }
    }

    private void collectLetterViews(){
        // The first view, for "#", has no letter in its id. A to Z follow, 27 views in all,
        // matching the 27 steps of highlightLetter's loop.
        TextView alphabet = (TextView) findViewById(R.id.contact_);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_A);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_B);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_C);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_D);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_E);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_F);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_G);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_H);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_I);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_J);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_K);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_L);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_M);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_N);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_O);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_P);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_Q);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_R);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_S);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_T);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_U);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_V);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_W);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_X);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_Y);
        alphabets.add(alphabet);
        alphabet = (TextView) findViewById(R.id.contact_Z);
        alphabets.add(alphabet);
    }


}
