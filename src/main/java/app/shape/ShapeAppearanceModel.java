package app.shape;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.EdgeTreatment;

/**
 * Corner sizes and edge treatments of a shape. Material's own model keeps these fields
 * package-private, so {@link ShapeAppearanceBuilder} sets them here.
 */
public class ShapeAppearanceModel {
  CornerSize topLeftCornerSize;
  CornerSize topRightCornerSize;
  CornerSize bottomRightCornerSize;
  CornerSize bottomLeftCornerSize;
  EdgeTreatment topEdge;
  EdgeTreatment rightEdge;
  EdgeTreatment bottomEdge;
  EdgeTreatment leftEdge;
}
