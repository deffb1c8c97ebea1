/*
 * Shows the casting calls fetched from the itemurl resource in a RecyclerView, and opens the
 * add-call form from a button. onCreateView binds a MyAdapter to the static itemDetailsInfo list
 * and then starts getItems. The Ion callback in getItems refills that same list in place and
 * notifies the adapter. Because the list is static, it outlives the fragment and keeps the last
 * successful fetch until the next one replaces it.
 */
package com.evlator.castingcallsnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evlator.castingcallsnew.R;
import com.evlator.castingcallsnew.adapters.MyAdapter;
import com.evlator.castingcallsnew.entities.ItemDetailsInfo;
import com.evlator.castingcallsnew.utilities.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * The list of casting calls at itemurl. DetailFragment finds the chosen call in itemDetailsInfo.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Cleared and refilled rather than reassigned, so the object handed to the adapter is the one
     * that gets updated.
     */
    public static ArrayList<ItemDetailsInfo> itemDetailsInfo = new ArrayList<>();
    Context context;
    MyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(context, itemDetailsInfo);
        recyclerView.setAdapter(adapter);

        Button btn_addcall = view.findViewById(R.id.btn_addcall);
        btn_addcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.commitFragment(getActivity(), new AddCallsImage(), new Bundle(), "AddCallsImage");
            }
        });

        // Runs each time the view is built, for example on coming back from the add form, so the
        // calls are fetched again every time.
        getItems();
        return view;
    }

    private void getItems() {
        Ion.with(context)
                .load(context.getResources().getString(R.string.itemurl))
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (e != null) {
                            Utility.showToast(context, e.getMessage());
                            return;
                        }
                        // Cleared only after a successful fetch, so a failed fetch leaves the
                        // previous calls on screen.
                        itemDetailsInfo.clear();
                        for (int i = 0; i < result.size(); i++) {
                            // JSON nulls are skipped. Keys 1 and 2 alone come back as [null,
                            // {...}, {...}], which gives two items, not three.
                            if (!result.get(i).isJsonNull()) {
                                itemDetailsInfo.add(new Gson().fromJson(result.get(i), ItemDetailsInfo.class));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
