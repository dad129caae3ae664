/*
 * Holds an ordered, doubly linked sequence of words with a movable cursor, and carries that
 * sequence and cursor through an Android Parcel. append adds words at the tail; the first append
 * also places the cursor on the head. The peek and step methods read or move the cursor without
 * changing the links. On the way out, the parcel stores the words in order plus the cursor's
 * index; on the way back, the list is rebuilt by appending each word and then stepping the cursor
 * that many times from the head.
 */
package privetix.derdiedas.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import privetix.derdiedas.model.Word;
import privetix.utils.android.Logger;

public class WordLinkedList implements Parcelable {
    private static final Logger sLogger = new Logger(WordLinkedList.class, false);

    /**
     * Only append changes size, and nothing removes nodes, so it equals the number of linked
     * items.
     */
    public int size = 0;
    public Item last;
    public Item first;
    /**
     * Stays null until the first word is appended; afterwards only goToNext and goToPrevioius move
     * it.
     */
    public Item current;

    public class Item {
        private final Word data;
        private Item previous;
        private Item next;

        Item(Word data) {
            this.data = data;
        }

        public Word getData() {
            return data;
        }

        public Item getPrevious() {
            return previous;
        }

        public void setPrevious(Item previous) {
            this.previous = previous;
        }

        public Item getNext() {
            return next;
        }

        public void setNext(Item next) {
            this.next = next;
        }
    }

    public synchronized void append(Word word) {
        // Null words are dropped, so every node holds a non-null word.
        if (word == null) {
            return;
        }

        final Item item = new Item(word);
        // Empty list: the new item becomes head, tail and cursor at once.
        if(last == null){
            last = item;
            first = item;
            current = item;
        } else {
            last.setNext(item);
            item.setPrevious(last);
            last = item;
        }

        size++;
    }

    public synchronized Word getCurrent() {
        Word result = null;
        if (current != null) {
            result = current.getData();
        }

        sLogger.d("getCurrent: " + (result == null ? null : result.getWord()));
        return result;
    }

    public synchronized boolean hasNext() {
        return current != null && current.getNext() != null;
    }

    public synchronized boolean hasPrevious() {
        return current != null && current.getPrevious() != null;
    }

    /**
     * Peeks one step ahead without moving the cursor; null at the tail or when the list is empty.
     */
    public synchronized Word getNext() {
        return (current != null && current.getNext() != null) ? current.getNext().getData() : null;
    }

    public synchronized Word getPrevious() {
        return (current != null && current.getPrevious() != null) ? current.getPrevious().getData() : null;
    }
    public synchronized void goToNext() {
        // At the tail this does nothing, so repeated calls stop on the last item.
        if (current != null && current.getNext() != null) {
            current = current.getNext();
        }
    }

    public synchronized void goToPrevioius() {
        if (current != null && current.getPrevious() != null) {
            current = current.getPrevious();
        }
    }

    public synchronized List<Word> getAllWords() {
        final List<Word> result = new ArrayList<>();
        Item x = first;
        while (x != null) {
            result.add(x.getData());
            x = x.getNext();
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final List<Word> list = new ArrayList<>(size);
        Item x = first;

        int i = 0;
        int currentItemPosition = -1;
        while (x != null) {
            // Item does not override equals, so this matches by identity; a cursor on the third
            // node gives 2.
            if (x.equals(current)) {
                currentItemPosition = i;
            }

            list.add(x.getData());
            x = x.getNext();
            i++;
        }

        dest.writeTypedList(list);
        // Stays -1 only when current is null, that is, for an empty list.
        dest.writeInt(currentItemPosition);
    }

    public static final Creator<WordLinkedList> CREATOR = new Creator<WordLinkedList>() {
        @Override
        public WordLinkedList createFromParcel(Parcel in) {
            List<Word> list = new ArrayList<>();
            in.readTypedList(list, Word.CREATOR);
            int currentPosition = in.readInt();

            WordLinkedList me = new WordLinkedList();
            for (Word word : list) {
                me.append(word);
            }

            // A stored position of 2 means two steps from the head, which reaches the third word;
            // -1 skips the loop and leaves the cursor on the head.
            for (int i = 0; i < currentPosition; ++i) {
                me.goToNext();
            }

            return me;
        }

        @Override
        public WordLinkedList[] newArray(int size) {
            return new WordLinkedList[size];
        }
    };
}
