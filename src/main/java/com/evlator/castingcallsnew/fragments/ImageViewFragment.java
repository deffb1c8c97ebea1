package com.evlator.castingcallsnew.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the image at the "URL" argument large, as a dialog over the detail screen.
 */
public class ImageViewFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);
        // An empty view in a dialog measures 0 x 0, so the size comes from the image itself.
        Glide.with(this).load(getArguments().getString("URL"))
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
        return imageView;
    }
}
