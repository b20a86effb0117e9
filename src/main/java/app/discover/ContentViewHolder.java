/*
 * Holds the views of one content row for a RecyclerView adapter: an image, title and type texts,
 * and a like button. Each is looked up once in the constructor, so binding a row does not repeat
 * findViewById.
 */
package app.discover;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContentViewHolder extends RecyclerView.ViewHolder {
   
   @NotNull
   public final ImageView imageView;
   @NotNull
   public final TextView titleView;
   @NotNull
   public final TextView typeView;
   @NotNull
   public final ImageButton likeButton;
   
   /**
    * The view must contain imageView, txtTitle, txtType and btnImageLike. If a lookup returns
    * null, the check after it throws, and a view of the wrong class fails the cast.
    */
   public ContentViewHolder(@NotNull View view) {
      // super(view) must come first, as Java requires, and stores the view as the holder's
      // itemView.
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      View findViewById = view.findViewById(R.id.imageView);
      Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.imageView)");
      imageView = (ImageView) findViewById;
      View findViewById2 = view.findViewById(R.id.txtTitle);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.txtTitle)");
      titleView = (TextView) findViewById2;
      View findViewById3 = view.findViewById(R.id.txtType);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.txtType)");
      typeView = (TextView) findViewById3;
      View findViewById4 = view.findViewById(R.id.btnImageLike);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.btnImageLike)");
      likeButton = (ImageButton) findViewById4;
   }
}
