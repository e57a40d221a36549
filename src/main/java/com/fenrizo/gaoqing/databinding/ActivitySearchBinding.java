/*
 * Binds the activity_search layout to typed references: twenty child views (TextViews, ImageViews,
 * a LinearLayout, two RecyclerViews and four RelativeLayouts) plus the ConstraintLayout root.
 * Either inflate method inflates the layout and passes its root to bind, which can also be called
 * directly on a root inflated elsewhere. bind resolves each child by id in a fixed order and
 * throws on the first one that is absent, so a returned binding has no null fields. The root is
 * exposed both through getRoot and through the main field.
 */
package com.fenrizo.gaoqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.gaoqing.R;

/**
 * Instances are created only by bind through the private constructor, and each field is final and
 * set once, so the references stay fixed for the binding's life.
 */
public final class ActivitySearchBinding implements ViewBinding {
   /**
    * Kept private and exposed through getRoot, which the ViewBinding interface requires.
    */
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Held as TextView, so only TextView methods are available without a cast.
    * ActivitySearchBinding's edt_minelocal is also a TextView, while ActivitySearchTwoBinding
    * holds its edt_minelocal as EditText.
    */
   @NonNull
   public final TextView edtEnd;

   @NonNull
   public final TextView edtMinelocal;

   @NonNull
   public final ImageView imgBack;

   @NonNull
   public final ImageView imgBuxing;

   @NonNull
   public final ImageView imgChe;

   @NonNull
   public final ImageView imgDelete;

   @NonNull
   public final ImageView imgDian;

   @NonNull
   public final ImageView imgHuhuan;

   @NonNull
   public final ImageView imgJiao;

   @NonNull
   public final ImageView imgQixing;

   @NonNull
   public final LinearLayout linType;

   /**
    * This is the same object as rootView and getRoot(), and it is not looked up by id.
    */
   @NonNull
   public final ConstraintLayout main;

   @NonNull
   public final RecyclerView recChang;

   @NonNull
   public final RecyclerView recHistorysearch;

   @NonNull
   public final RelativeLayout rlFive;

   @NonNull
   public final RelativeLayout rlFour;

   @NonNull
   public final RelativeLayout rlThree;

   @NonNull
   public final RelativeLayout rlTwo;

   @NonNull
   public final TextView tvBuxing;

   @NonNull
   public final TextView tvJiache;

   @NonNull
   public final TextView tvQixing;

   /**
    * Many parameters share a type, so arguments are matched only by position. bind must pass them
    * in exactly this order, or views end up in the wrong fields without any compile error.
    */
   private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView edtEnd,
       @NonNull TextView edtMinelocal, @NonNull ImageView imgBack, @NonNull ImageView imgBuxing,
       @NonNull ImageView imgChe, @NonNull ImageView imgDelete, @NonNull ImageView imgDian,
       @NonNull ImageView imgHuhuan, @NonNull ImageView imgJiao, @NonNull ImageView imgQixing,
       @NonNull LinearLayout linType, @NonNull ConstraintLayout main,
       @NonNull RecyclerView recChang, @NonNull RecyclerView recHistorysearch,
       @NonNull RelativeLayout rlFive, @NonNull RelativeLayout rlFour,
       @NonNull RelativeLayout rlThree, @NonNull RelativeLayout rlTwo,
       @NonNull TextView tvBuxing, @NonNull TextView tvJiache, @NonNull TextView tvQixing) {
     this.rootView = rootView;
     this.edtEnd = edtEnd;
     this.edtMinelocal = edtMinelocal;
     this.imgBack = imgBack;
     this.imgBuxing = imgBuxing;
     this.imgChe = imgChe;
     this.imgDelete = imgDelete;
     this.imgDian = imgDian;
     this.imgHuhuan = imgHuhuan;
     this.imgJiao = imgJiao;
     this.imgQixing = imgQixing;
     this.linType = linType;
     this.main = main;
     this.recChang = recChang;
     this.recHistorysearch = recHistorysearch;
     this.rlFive = rlFive;
     this.rlFour = rlFour;
     this.rlThree = rlThree;
     this.rlTwo = rlTwo;
     this.tvBuxing = tvBuxing;
     this.tvJiache = tvJiache;
     this.tvQixing = tvQixing;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates without a parent, so the root gets no parent-based layout params and is left
     // unattached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told not to attach, and addView below does that instead. The parent still
     // supplies layout params for the root, and it must be non-null when attachToParent is true.
     View root = inflater.inflate(R.layout.activity_search, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivitySearchBinding bind(@NonNull View rootView) {
     // Breaks out with the id of the first required view that is missing.
     int id;
     // id always holds the id of the current lookup, so a break leaves the failed id in it. If
     // img_dian and rl_two are both absent, the block stops at img_dian, since it is checked
     // first, and only that name is reported.
     missingId: {
       id = R.id.edt_end;
       TextView edtEnd = ViewBindings.findChildViewById(rootView, id);
       if (edtEnd == null) {
         break missingId;
       }

       id = R.id.edt_minelocal;
       TextView edtMinelocal = ViewBindings.findChildViewById(rootView, id);
       if (edtMinelocal == null) {
         break missingId;
       }

       id = R.id.img_back;
       ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
       if (imgBack == null) {
         break missingId;
       }

       id = R.id.img_buxing;
       ImageView imgBuxing = ViewBindings.findChildViewById(rootView, id);
       if (imgBuxing == null) {
         break missingId;
       }

       id = R.id.img_che;
       ImageView imgChe = ViewBindings.findChildViewById(rootView, id);
       if (imgChe == null) {
         break missingId;
       }

       id = R.id.img_delete;
       ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
       if (imgDelete == null) {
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

       id = R.id.img_jiao;
       ImageView imgJiao = ViewBindings.findChildViewById(rootView, id);
       if (imgJiao == null) {
         break missingId;
       }

       id = R.id.img_qixing;
       ImageView imgQixing = ViewBindings.findChildViewById(rootView, id);
       if (imgQixing == null) {
         break missingId;
       }

       id = R.id.lin_type;
       LinearLayout linType = ViewBindings.findChildViewById(rootView, id);
       if (linType == null) {
         break missingId;
       }

       // main is the root itself, cast rather than found, so it can never be the missing view. The
       // cast throws ClassCastException if the root is not a ConstraintLayout.
       ConstraintLayout main = (ConstraintLayout) rootView;

       id = R.id.rec_chang;
       RecyclerView recChang = ViewBindings.findChildViewById(rootView, id);
       if (recChang == null) {
         break missingId;
       }

       id = R.id.rec_historysearch;
       RecyclerView recHistorysearch = ViewBindings.findChildViewById(rootView, id);
       if (recHistorysearch == null) {
         break missingId;
       }

       id = R.id.rl_five;
       RelativeLayout rlFive = ViewBindings.findChildViewById(rootView, id);
       if (rlFive == null) {
         break missingId;
       }

       id = R.id.rl_four;
       RelativeLayout rlFour = ViewBindings.findChildViewById(rootView, id);
       if (rlFour == null) {
         break missingId;
       }

       id = R.id.rl_three;
       RelativeLayout rlThree = ViewBindings.findChildViewById(rootView, id);
       if (rlThree == null) {
         break missingId;
       }

       id = R.id.rl_two;
       RelativeLayout rlTwo = ViewBindings.findChildViewById(rootView, id);
       if (rlTwo == null) {
         break missingId;
       }

       id = R.id.tv_buxing;
       TextView tvBuxing = ViewBindings.findChildViewById(rootView, id);
       if (tvBuxing == null) {
         break missingId;
       }

       id = R.id.tv_jiache;
       TextView tvJiache = ViewBindings.findChildViewById(rootView, id);
       if (tvJiache == null) {
         break missingId;
       }

       id = R.id.tv_qixing;
       TextView tvQixing = ViewBindings.findChildViewById(rootView, id);
       if (tvQixing == null) {
         break missingId;
       }

       // Reached only when every lookup above returned a view.
       return new ActivitySearchBinding((ConstraintLayout) rootView, edtEnd, edtMinelocal, imgBack,
           imgBuxing, imgChe, imgDelete, imgDian, imgHuhuan, imgJiao, imgQixing, linType, main,
           recChang, recHistorysearch, rlFive, rlFour, rlThree, rlTwo, tvBuxing, tvJiache,
           tvQixing);
     }
     // getResourceName expands the id to its full resource name, so the thrown
     // NullPointerException names the view, for example one ending in id/img_dian.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
