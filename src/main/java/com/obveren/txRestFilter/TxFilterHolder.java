/*
 * Keeps a separate list of filters for each thread in a ThreadLocal, so a request pass can work on
 * its own list while other threads change theirs. set appends to the thread's list and creates it
 * on first use; setList replaces the list but ignores null; remove deletes one entry; removeList
 * clears the thread's slot entirely.
 */
package com.obveren.txRestFilter;

import com.obveren.txRestFilter.filter.TxBaseFilter;

import java.util.ArrayList;
import java.util.List;

public class TxFilterHolder {

    public static final ThreadLocal<List<TxBaseFilter>> txFilterHolder = new ThreadLocal<>();

    public static void set(TxBaseFilter txBaseFilter) {
        List<TxBaseFilter> txFilterList = TxFilterHolder.getList();
        if (txFilterList == null) {
            txFilterList = new ArrayList<>();
        }
        // The existing list is changed in place, so storing it again below only matters when a new
        // list was just created.
        txFilterList.add(txBaseFilter);
        txFilterHolder.set(txFilterList);
    }

    public static void setList(List<TxBaseFilter> txFilterList){
        if(txFilterList!=null){
            txFilterHolder.set(txFilterList);
        }
    }

    public static void remove(TxBaseFilter txBaseFilter) {
        List<TxBaseFilter> txFilterList = TxFilterHolder.getList();
        if (txFilterList != null) {
            txFilterList.remove(txBaseFilter);
            txFilterHolder.set(txFilterList);
        }
    }

    public static void removeList() {
        txFilterHolder.remove();
    }

    public static List<TxBaseFilter> getList() {
        return txFilterHolder.get();
    }
}
