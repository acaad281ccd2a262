/* Stand-in for the product's default-border transformation kept beside glide-transformations (not served here), written against Glide 3.7's API. */
package transformations;

import android.content.Context;

import com.zennonia.yzj.R;

/** The app's usual thin image border: 1 px in the light grey yzj_image_border_color_fc6, round on circles. */
public class DefaultBorderTransformation extends ColorBorderTransformation {

    public DefaultBorderTransformation(Context context) {
        super(context, 1, context.getResources().getColor(R.color.yzj_image_border_color_fc6));
    }
}
