/*
 * Holds direct references to the start button, back image, camera preview and RulerView of the
 * activity_protractor_cameras layout. Both inflate methods end in bind, which can also take a root
 * that was inflated elsewhere. bind looks up each required child by id and throws if one is
 * absent, so a returned binding always holds all four views.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;
import com.fenrizo.gaoqing.view.RulerView;

/**
 * The constructor is private, so instances come only from bind, and every field is final.
 */
public final class ActivityProtractorCamerasBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final Button btnStart;

   @NonNull
   public final ImageView ivBack;

   @NonNull
   public final PreviewView previewView;

   @NonNull
   public final RulerView protractorView;

   private ActivityProtractorCamerasBinding(@NonNull FrameLayout rootView, @NonNull Button btnStart,
       @NonNull ImageView ivBack, @NonNull PreviewView previewView,
       @NonNull RulerView protractorView) {
     this.rootView = rootView;
     this.btnStart = btnStart;
     this.ivBack = ivBack;
     this.previewView = previewView;
     this.protractorView = protractorView;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityProtractorCamerasBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityProtractorCamerasBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent only supplies layout params here, and attaching is done below, so passing
     // attachToParent true with a null parent throws at addView.
     View root = inflater.inflate(R.layout.activity_protractor_cameras, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityProtractorCamerasBinding bind(@NonNull View rootView) {
     // Breaks out with the id of the first required view that is missing.
     int id;
     // id is set before each lookup, so after a break it names the first view, in this order, that
     // was not found.
     missingId: {
       id = R.id.btnStart;
       Button btnStart = ViewBindings.findChildViewById(rootView, id);
       if (btnStart == null) {
         break missingId;
       }

       id = R.id.ivBack;
       ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
       if (ivBack == null) {
         break missingId;
       }

       id = R.id.previewView;
       PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
       if (previewView == null) {
         break missingId;
       }

       id = R.id.protractorView;
       RulerView protractorView = ViewBindings.findChildViewById(rootView, id);
       if (protractorView == null) {
         break missingId;
       }

       // The root must be a FrameLayout, or this cast throws ClassCastException.
       return new ActivityProtractorCamerasBinding((FrameLayout) rootView, btnStart, ivBack,
           previewView, protractorView);
     }
     // Turns the numeric id into its resource name for the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
