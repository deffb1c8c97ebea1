package com.evlator.castingcallsnew.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image at the "URL" argument large, as a dialog over the detail screen.
 */
public class ImageViewFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);
        Glide.with(this).load(getArguments().getString("URL")).into(imageView);
        return imageView;
    }
}
