/*
 * Adds setters that overwrite, in place, the corner-size and edge-treatment fields inherited from
 * ShapeAppearanceModel. Bulk setters set all four corners or edges at once, and single setters
 * replace one; the last call wins. Each member is deprecated.
 */
package app.shape;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.EdgeTreatment;

/**
 * Mutable {@link ShapeAppearanceModel} with setters for its corners and edges.
 */
@Deprecated
public class ShapeAppearanceBuilder extends ShapeAppearanceModel {

  /**
   * Stores the same CornerSize reference in all four corner fields; null is stored as given.
   */
  @Deprecated
  public void setAllCornerSizes(CornerSize cornerSize) {
    topLeftCornerSize = cornerSize;
    topRightCornerSize = cornerSize;
    bottomLeftCornerSize = cornerSize;
    bottomRightCornerSize = cornerSize;
  }

  /**
   * The argument order is top-left, top-right, bottom-left, bottom-right, unlike setEdges, which
   * takes top, right, bottom, left.
   */
  @Deprecated
  public void setCornerSizes(
    CornerSize topLeft,
    CornerSize topRight,
    CornerSize bottomLeft,
    CornerSize bottomRight) {
    topLeftCornerSize = topLeft;
    topRightCornerSize = topRight;
    bottomLeftCornerSize = bottomLeft;
    bottomRightCornerSize = bottomRight;
  }

  @Deprecated
  public void setAllEdges(EdgeTreatment edge) {
    topEdge = edge;
    rightEdge = edge;
    bottomEdge = edge;
    leftEdge = edge;
  }

  @Deprecated
  public void setEdges(
    EdgeTreatment topEdge, EdgeTreatment rightEdge, EdgeTreatment bottomEdge, EdgeTreatment leftEdge) {
    // The prefix this is required because the parameters shadow the inherited fields; without it
    // each line would assign a parameter to itself.
    this.topEdge = topEdge;
    this.rightEdge = rightEdge;
    this.bottomEdge = bottomEdge;
    this.leftEdge = leftEdge;
  }

  @Deprecated
  public void setBottomRightCornerSize(CornerSize bottomRightCornerSize) {
    this.bottomRightCornerSize = bottomRightCornerSize;
  }

  @Deprecated
  public void setLeftEdge(EdgeTreatment leftEdge) {
    this.leftEdge = leftEdge;
  }

  @Deprecated
  public void setBottomLeftCornerSize(CornerSize bottomLeftCornerSize) {
    this.bottomLeftCornerSize = bottomLeftCornerSize;
  }

  @Deprecated
  public void setTopEdge(EdgeTreatment topEdge) {
    this.topEdge = topEdge;
  }

  @Deprecated
  public void setTopLeftCornerSize(CornerSize topLeftCornerSize) {
    this.topLeftCornerSize = topLeftCornerSize;
  }

  @Deprecated
  public void setBottomEdge(EdgeTreatment bottomEdge) {
    this.bottomEdge = bottomEdge;
  }

  @Deprecated
  public void setTopRightCornerSize(CornerSize topRightCornerSize) {
    this.topRightCornerSize = topRightCornerSize;
  }

  @Deprecated
  public void setRightEdge(EdgeTreatment rightEdge) {
    this.rightEdge = rightEdge;
  }
}
