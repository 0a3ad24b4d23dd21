package app.shape;

import androidx.annotation.NonNull;

/**
 * Implemented by objects whose shape is described by a {@link ShapeAppearanceModel}.
 */
public interface Shapeable {

  /** Obtains current ShapeAppearanceModel. */
  @NonNull
  ShapeAppearanceModel getShapeAppearanceModel();

  /**
   * Sets the ShapeAppearanceModel.
   */
  void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
