/*
 * Binds the activity_search_two layout: two EditTexts, three ImageViews, two LinearLayouts and a
 * RecyclerView, plus the ConstraintLayout root, which getRoot and the main field both return. The
 * inflate methods inflate the layout and hand its root to bind, and bind can also wrap a root
 * inflated elsewhere. bind resolves the children by id in a fixed order and throws on the first
 * one missing, so a returned binding never holds null views.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

public final class ActivitySearchTwoBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final EditText edtEndtwo;

   /**
    * Held as EditText here, while ActivitySearchBinding holds a view with the same id as TextView.
    * The two bindings are separate and share no instances.
    */
   @NonNull
   public final EditText edtMinelocal;

   @NonNull
   public final ImageView imgBack;

   @NonNull
   public final ImageView imgDian;

   @NonNull
   public final ImageView imgHuhuan;

   @NonNull
   public final LinearLayout layoutSearchHeader;

   @NonNull
   public final LinearLayout linLie;

   @NonNull
   public final ConstraintLayout main;

   @NonNull
   public final RecyclerView recSearchResult;

   /**
    * edtEndtwo and edtMinelocal share a type, as do the three ImageViews and the two
    * LinearLayouts, so only argument position keeps them in the right fields.
    */
   private ActivitySearchTwoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtEndtwo,
       @NonNull EditText edtMinelocal, @NonNull ImageView imgBack, @NonNull ImageView imgDian,
       @NonNull ImageView imgHuhuan, @NonNull LinearLayout layoutSearchHeader,
       @NonNull LinearLayout linLie, @NonNull ConstraintLayout main,
       @NonNull RecyclerView recSearchResult) {
     this.rootView = rootView;
     this.edtEndtwo = edtEndtwo;
     this.edtMinelocal = edtMinelocal;
     this.imgBack = imgBack;
     this.imgDian = imgDian;
     this.imgHuhuan = imgHuhuan;
     this.layoutSearchHeader = layoutSearchHeader;
     this.linLie = linLie;
     this.main = main;
     this.recSearchResult = recSearchResult;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivitySearchTwoBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivitySearchTwoBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attaching is left to addView below. The parent, when given, only shapes the root's layout
     // params, so attachToParent true needs a non-null parent.
     View root = inflater.inflate(R.layout.activity_search_two, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivitySearchTwoBinding bind(@NonNull View rootView) {
     // Breaks out with the id of the first required view that is missing.
     int id;
     // id is updated before every lookup, so after a break it still holds the id that returned
     // null, which is the first missing one in this order.
     missingId: {
       id = R.id.edt_endtwo;
       EditText edtEndtwo = ViewBindings.findChildViewById(rootView, id);
       if (edtEndtwo == null) {
         break missingId;
       }

       id = R.id.edt_minelocal;
       EditText edtMinelocal = ViewBindings.findChildViewById(rootView, id);
       if (edtMinelocal == null) {
         break missingId;
       }

       id = R.id.img_back;
       ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
       if (imgBack == null) {
         break missingId;
       }

       id = R.id.img_dian;
       ImageView imgDian = ViewBindings.findChildViewById(rootView, id);
       if (imgDian == null) {
         break missingId;
       }

       id = R.id.img_huhuan;
       ImageView imgHuhuan = ViewBindings.findChildViewById(rootView, id);
       if (imgHuhuan == null) {
         break missingId;
       }

       id = R.id.layout_search_header;
       LinearLayout layoutSearchHeader = ViewBindings.findChildViewById(rootView, id);
       if (layoutSearchHeader == null) {
         break missingId;
       }

       id = R.id.lin_lie;
       LinearLayout linLie = ViewBindings.findChildViewById(rootView, id);
       if (linLie == null) {
         break missingId;
       }

       // The root is reused as main through a cast with no lookup, so it is never reported
       // missing. A root other than a ConstraintLayout throws ClassCastException.
       ConstraintLayout main = (ConstraintLayout) rootView;

       id = R.id.rec_search_result;
       RecyclerView recSearchResult = ViewBindings.findChildViewById(rootView, id);
       if (recSearchResult == null) {
         break missingId;
       }

       return new ActivitySearchTwoBinding((ConstraintLayout) rootView, edtEndtwo, edtMinelocal,
           imgBack, imgDian, imgHuhuan, layoutSearchHeader, linLie, main, recSearchResult);
     }
     // Resolves the id to its resource name so the message names the missing view.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
