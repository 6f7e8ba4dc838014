/*
 * Records the participants of a synced event in the stored contact list, either adding a new
 * contact or updating one that matches. addNewContact decides whose details to record: the host
 * alone when the host is someone other than the app user, otherwise each participant returned by
 * OtherParticipantsUtility. Each participant goes through saveContacts, which rebuilds a name
 * index from the stored list, looks for a contact with the same phone or email under that name,
 * and writes the whole list back. The context, list and index are instance fields shared by these
 * calls, and addNewContact sets the context they all read.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddContactUtility {

    private Context context;
    /**
     * Buckets of stored contacts keyed by name lowercased with all whitespace removed, so "Ann
     * Marie" and "annmarie" share a key; the buckets hold the same objects as contactList, so
     * editing a bucket entry also changes the list.
     */
    private HashMap<String, CopyOnWriteArrayList<ContactBean>> contactsMap;
    private List<ContactBean> contactList;

    /**
     * Synchronized, as saveContacts is, so calls on one instance do not interleave their rebuild
     * and write-back of the shared list.
     */
    synchronized void addNewContact (Context context, Sync_RqProcessResponseModel.AppEventBean appEvent){
        this.context = context;

        //Get the host.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = HostUtility.getHost(appEvent);

        //Check whether the event has a host.
        if (participant != null){

            //hostContact is not appUser.
            if(!participant.getUserId().equals(DbUtility.getAppUser(context).getId())){
                saveContacts(participant);
            }else{
                //host contact is the appUser, hence save the other participants.
                saveOtherParticipants(appEvent);
            }

        }else{
            //Host not present. Then, save the participants.
            saveOtherParticipants(appEvent);
        }
    }

    /**
     * Reloads contactList from the database and regroups it by normalized name; a contact with an
     * empty name gets no bucket, so it is never matched or updated.
     */
    private void createContactHashMap(){

        contactList = new CopyOnWriteArrayList<>( DbUtility.getContactList(context));
        contactsMap = new HashMap<String, CopyOnWriteArrayList<ContactBean>>();
        if(contactList.size() > 0){
            for (ContactBean contact : contactList) {
                // matches("") is true only for the empty string; a name made of spaces still
                // passes and is filed under the empty key.
                if (contact.getName().matches("")) continue;
                String key = contact.getName().toLowerCase().replaceAll("\\s+", "");
                if(contactsMap.containsKey(key)) {
                    CopyOnWriteArrayList<ContactBean> value = contactsMap.get(key);
                    value.add(contact);
                    contactsMap.put(key, value);
                }
                else {
                    CopyOnWriteArrayList<ContactBean> newValue = new CopyOnWriteArrayList<>();
                    newValue.add(contact);
                    contactsMap.put(key, newValue);
                }
            }
        }
    }

    /**
     * Matching runs only inside the bucket for the participant's normalized name: a contact there
     * with the same phone or email is updated, otherwise a new contact is appended, and each match
     * raises the frequency by one.
     */
    private synchronized void saveContacts(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant){
        createContactHashMap();

        if(contactList.size() == 0){
            saveNewContacts(participant);
        }else {
            boolean status = false;
            CopyOnWriteArrayList<ContactBean> value =  null;

            String key = participant.getName().toLowerCase().replaceAll("\\s+", "");
            value = contactsMap.get(key);
            if(value != null){
                // The bucket is a CopyOnWriteArrayList, so removing and re-adding the current
                // contact inside this loop does not disturb the iteration, which runs over a
                // snapshot.
                for (ContactBean c : value) {
                    // A participant with no phone or no email ends the method here, before the
                    // write-back, so nothing is saved for them when their name bucket exists.
                    if(participant.getMobileNo() == null){
                        return;
                    }
                    if(participant.getEmailId() == null){
                        return;
                    }
                    // Phone is tried before email, and every branch breaks, so only the first
                    // matching contact changes. On a match a blank email is filled first, else a
                    // blank uid, else only the frequency moves; a contact at frequency 2 with
                    // email "" gets the participant's email and frequency 3.
                    if(c.getPhone() != null  && participant.getMobileNo().equals(c.getPhone()) && !participant.getMobileNo().matches("") ){
                        if(c.getEmail() != null && c.getEmail().matches("") && !participant.getEmailId().matches("")){
                            //update email if matching phone.
                            value.remove(c);
                            // The remove and add only reorder the bucket; contactList holds the
                            // same object, so the new email reaches the database through it.
                            c.setEmail(participant.getEmailId());
                            c.setFrequency(getFrequency(c));

                            value.add(c);
                            status = true;
                            break;
                        }else if(c.getUid() != null && c.getUid().matches("") && !participant.getUserId().matches("")){
                            //update UID if matching phone & email not null.
                            value.remove(c);
                            c.setUid(participant.getUserId());
                            c.setFrequency(getFrequency(c));

                            value.add(c);
                            status = true;
                            break;
                        }else{
                            //update contact frequency if matching phone.
                            value.remove(c);

                            c.setFrequency(getFrequency(c));

                            value.add(c);
                            status = true;
                            break;
                        }
                    }else if(c.getEmail() != null && participant.getEmailId().equals(c.getEmail()) && !participant.getEmailId().matches("") ){
                        if(c.getPhone() != null && c.getPhone().matches("") && !participant.getMobileNo().matches("")){
                            //update phone if matching email.
                            value.remove(c);
                            c.setPhone(participant.getMobileNo());
                            c.setFrequency(getFrequency(c));

                            value.add(c);
                            status = true;
                            break;
                        }else if(c.getUid() != null && c.getUid().matches("") && !participant.getUserId().matches("")){
                            //update UID if matching email & phone not null.
                            value.remove(c);
                            c.setUid(participant.getUserId());
                            c.setFrequency(getFrequency(c));

                            value.add(c);
                            status = true;
                            break;
                        }else{
                            //update contact frequency if matching email.
                            value.remove(c);

                            c.setFrequency(getFrequency(c));

                            value.add(c);
                            status = true;
                            break;
                        }
                    }
                }
                if(!status) {
                    saveNewContacts(participant);
                }//If no match was found, save the contact in the database.
            }else {
                saveNewContacts(participant);
            }
        }
        // Writes the whole list back, including any contact appended by saveNewContacts, which
        // replaced contactList.
        DbUtility.setContactList(context, contactList);
    }

    /**
     * New contacts start at frequency 1; contactList is reloaded from the database before the
     * append, so the stored list plus this one contact is what saveContacts writes back.
     */
    private void saveNewContacts(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean contact){
        ContactBean contactBean = new ContactBean();
        contactBean.setEmail(contact.getEmailId());
        contactBean.setName(contact.getName());
        contactBean.setPhone(contact.getMobileNo());
        contactBean.setUid(contact.getUserId());
        contactBean.setFrequency(1);
        contactList = new CopyOnWriteArrayList<>(DbUtility.getContactList(context));
        contactList.add(contactBean);
    }


    private void saveOtherParticipants(Sync_RqProcessResponseModel.AppEventBean appEvent){
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEvent.getData().getParticipants());
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : otherParticipants) {
            //Update the contact if it is already in the database, otherwise save it.
            saveContacts(participant);
        }
    }

    /**
     * A contact at frequency 4 becomes 5.
     */
    private int getFrequency(ContactBean contact){
        return contact.getFrequency() + 1;
    }
}
