/*
 * Filters the stored contacts by name prefix and reports the matching contacts and their names to
 * the calling context, which must implement FilteredContactsListener.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.ContactBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilterContactsUtility {

    /**
     * Matching ignores case and all whitespace in the name but not in the query, so "maryan"
     * matches "Mary Ann" while "mary an" matches nothing. An empty query matches every contact. A
     * context that does not implement the listener throws ClassCastException.
     */
    public static void filterContactsByName(Context context, String query) {

        List<ContactBean> contactsFiltered = new CopyOnWriteArrayList<>();
        List<String> namesFiltered = new CopyOnWriteArrayList<>();

        List<ContactBean> contacts = DbUtility.getContactList(context);

        // keep contacts whose space-less name starts with the query
        for (ContactBean contact : contacts) {
            // The length check keeps substring inside the stripped name, so a query longer than
            // the name skips that contact instead of throwing.
            if (query.length() <= contact.getName().replaceAll("\\s+","").length())
                if (contact.getName().toLowerCase().replaceAll("\\s+","")
                        .substring(0, query.length()).equals(query.toLowerCase())) {
                    // Both lists grow together, so entry i of the names list is the original,
                    // unstripped name of contact i.
                    namesFiltered.add(contact.getName());
                    contactsFiltered.add(contact);
                }
        }

        ((FilteredContactsListener) context).onContactsFiltered(contactsFiltered, namesFiltered);
    }


    /**
     * Receives the results on the thread that called filterContactsByName; both lists follow the
     * stored contact order.
     */
    public interface FilteredContactsListener {

        void onContactsFiltered(List<ContactBean> contactsFiltered, List<String> namesFiltered);

    }


}
