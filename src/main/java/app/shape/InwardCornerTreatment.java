package app.shape;

import androidx.annotation.NonNull;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * Draws an edge with a triangle at the given position; the flag picks the side it points to.
 */
public class InwardCornerTreatment extends EdgeTreatment {
  private final float size;
  private final boolean inward;

  public InwardCornerTreatment(float size, boolean inward) {
    this.size = size;
    this.inward = inward;
  }

  @Override
  public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
    // The tip is at x = center and the base is 2 * size * interpolation wide. Size 2, interpolation 1,
    // center 10 and length 20 give (8,0), (10,±2), (12,0), (20,0). Nothing keeps the base
    // inside [0, length].
    shapePath.lineTo(center - (size * interpolation), 0);
    shapePath.lineTo(center, inward ? size * interpolation : -size * interpolation);
    shapePath.lineTo(center + (size * interpolation), 0);
    shapePath.lineTo(length, 0);
  }
}
