package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a shape outline from line, quad and arc operations and records the matching shadow
 * operations.
 */
public class ShapePath {

  /**
   * Shadow angle for a line heading along +x. A line's shadow angle is its slope angle plus this,
   * so a rightward line gives 270 and a downward one 360. reset also starts from this angle.
   */
  private static final float startAngle = 270;
  /**
   * Largest sweep, in degrees, that addConnectingArc fills with a corner shadow.
   */
  protected static final float halfCircle = 180;

  /**
   * These public fields back the accessors below. currentShadowAngle and endShadowAngle hold shadow angles in degrees, not
   * coordinates.
   */
  @Deprecated
  public float x;
  @Deprecated
  public float y;
  @Deprecated
  public float currentShadowAngle;
  @Deprecated
  public float endShadowAngle;
  @Deprecated
  public float startX;
  @Deprecated
  public float startY;

  private final List<PathOperation> operations = new ArrayList<>();
  private final List<ShadowOperation> shadowOperations = new ArrayList<>();

  public ShapePath() {
    this(0, 0);
  }

  public ShapePath(float x, float y) {
    reset(x, y);
  }

  /**
   * Adds a line from the current point ({@link #getStartX()}, {@link #getStartY()}) to the point
   * (x, y).
   */
  public void lineTo(float x, float y) {
    PathLineOperation operation = new PathLineOperation();
    operation.endX = x;
    operation.endY = y;
    operations.add(operation);
    // The shadow captures the current point before it moves to (x, y), so this must run before
    // setStartX and setStartY.
    LineShadowOperation shadowOperation = new LineShadowOperation(operation, getStartX(), getStartY());
    // A line does not turn, so its start and end angles are equal. For (0,0) to (3,4) both are
    // about 53.13 + 270 = 323.13.
    addShadowOperation(
        shadowOperation, shadowOperation.getAngle() + startAngle, shadowOperation.getAngle() + startAngle);
    setStartX(x);
    setStartY(y);
  }

  /**
   * Adds a quadratic curve from the current point to the point (x, y) using the given control
   * point.
   */
  public void quadTo(float xctrl, float yctrl, float x, float y) {
    PathQuadOperation operation = new PathQuadOperation();
    operation.setControlX(xctrl);
    operation.setControlY(yctrl);
    operation.setEndX(x);
    operation.setEndY(y);
    // Only the path operation is recorded here. No shadow operation is added for a curve, and currentShadowAngle
    // keeps its previous angle.
    operations.add(operation);
    setStartX(x);
    setStartY(y);
  }

  /**
   * Adds an arc of the ellipse bounded by (left, top, right, bottom), starting at startAngle and
   * sweeping by sweepAngle, and moves the current point to the end of the arc.
   */
  public void arcTo(
    float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
    PathArcOperation operation = new PathArcOperation(left, top, right, bottom);
    // In this method startAngle is the parameter, which hides the 270 constant.
    operation.setStartAngle(startAngle);
    operation.setSweepAngle(sweepAngle);
    operations.add(operation);
    ArcShadowOperation shadowOperation = new ArcShadowOperation(operation);
    float endAngle = startAngle + sweepAngle;
    // A negative sweep runs the arc backward, so both shadow angles turn by 180. Start 90 with
    // sweep -90 gives end 0 and shadow angles 270 and 180. Java's % keeps the dividend's sign, so
    // start 0 with sweep -270 gives -90.
    boolean backward = sweepAngle < 0;
    float drawnShadowStart = backward ? (startAngle + 180) % 360 : startAngle;
    float drawnShadowEnd = backward ? (endAngle + 180) % 360 : endAngle;
    addShadowOperation(shadowOperation, drawnShadowStart, drawnShadowEnd);
    float arcCenterX = (left + right) * 0.5f;
    float arcCenterY = (top + bottom) * 0.5f;
    float xOff = (right - left) / 2;
    float yOff = (bottom - top) / 2;
    // The new current point is on the ellipse at endAngle, with 0 at the right and angles growing
    // toward +y, as in Android's arcTo. Bounds (0,0,20,10) with end angle 90 give about (10, 10).
    float toX = arcCenterX + xOff * (float) Math.cos(Math.toRadians(endAngle));
    float toY = arcCenterY + yOff * (float) Math.sin(Math.toRadians(endAngle));
    setStartX(toX);
    setStartY(toY);
  }

  /**
   * Resets the path to allow it to be reused.
   */
  public void reset(float x, float y) {
    // Starts with shadow angle 270 and sweep 0, so the closing angle is also 270.
    resetWithAngles(x, y, startAngle, 0);
  }

  /**
   * Resets the path to allow it to be reused.
   */
  public void resetWithAngles(float x, float y, float startAngle, float sweepAngle) {
    setX(x);
    setY(y);
    setStartX(x);
    setStartY(y);
    setCurrentShadowAngle(startAngle);
    // Java's % keeps the sign, so start 0 with sweep -90 gives -90.
    setEndShadowAngle((startAngle + sweepAngle) % 360);
    // A reused path draws and shadows only what is added after this call.
    operations.clear();
    shadowOperations.clear();
  }

  /**
   * Applies the current path data to the {@link Path} object.
   */
  public void applyToPath(Matrix transform, Path path) {
    int count = operations.size();
    for (int i = 0; i < count; i++) {
      operations.get(i).applyToPath(transform, path);
    }
  }

  /**
   * Creates a shadow operation that draws all recorded shadow operations with the given transform.
   */
  @NonNull
  ShadowOperation createShadow(final Matrix transform) {
    // Closes the shadow from currentShadowAngle toward endShadowAngle before the copy is taken. A second call adds
    // nothing, because currentShadowAngle then equals endShadowAngle or the sweep is again over 180.
    addConnectingArc(getEndShadowAngle());
    // Copy the operations so later changes to this path don't affect the returned shadow.
    final List<ShadowOperation> operations = new ArrayList<>(shadowOperations);

    return new ShadowOperation(){
      @Override
      public void draw(
        Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
        // The matrix argument is ignored. Every operation uses the transform given to
        // createShadow.
        for (ShadowOperation operation : operations) {
          operation.draw(transform, shadowRenderer, shadowElevation, canvas);
        }
      }
    };

  }

  /**
   * Adds a corner shadow that turns from currentShadowAngle to nextStartAngle at the current point. The arc's
   * bounds collapse to that point.
   */
  private void addConnectingArc(float nextStartAngle) {
    if (getCurrentShadowAngle() == nextStartAngle) {
      return;
    }
    // Adding 360 keeps the sweep in [0, 360) when both angles lie in [0, 360]. From 270 to 0 gives
    // 90, and from 0 to 270 gives 270.
    float sweepAngle = (nextStartAngle - getCurrentShadowAngle() + 360) % 360;
    // A turn over 180 gets no corner shadow and leaves currentShadowAngle unchanged.
    if(sweepAngle > halfCircle){
      return;
    }
    PathArcOperation operation = new PathArcOperation(getStartX(), getStartY(), getStartX(), getStartY());
    operation.setStartAngle(getCurrentShadowAngle());
    operation.setSweepAngle(sweepAngle);
    shadowOperations.add(new ArcShadowOperation(operation));
    setCurrentShadowAngle(nextStartAngle);
  }

  /**
   * The connecting arc goes in before the operation, and currentShadowAngle is updated after it, so the arc
   * turns from the previous end angle.
   */
  private void addShadowOperation(ShadowOperation operation, float startAngle, float endAngle) {
    addConnectingArc(startAngle);
    shadowOperations.add(operation);
    setCurrentShadowAngle(endAngle);
  }

  private float getCurrentShadowAngle() {
    return currentShadowAngle;
  }

  private void setCurrentShadowAngle(float currentShadowAngle) {
    this.currentShadowAngle = currentShadowAngle;
  }

  private float getEndShadowAngle() {
    return endShadowAngle;
  }

  private void setEndShadowAngle(float endShadowAngle) {
    this.endShadowAngle = endShadowAngle;
  }

  float getStartX() {
    return startX;
  }

  private void setStartX(float startX) {
    this.startX = startX;
  }

  float getStartY() {
    return startY;
  }

  private void setStartY(float startY) {
    this.startY = startY;
  }

  float getX() {
    return x;
  }

  private void setX(float x) {
    this.x = x;
  }

  float getY() {
    return y;
  }

  private void setY(float y) {
    this.y = y;
  }

  /**
   * An operation that adds a segment to a {@link Path}.
   */
  public abstract static class PathOperation {

    /**
     * Scratch matrix that is overwritten with the inverse on each applyToPath call, so no Matrix
     * is allocated per call.
     */
    protected final Matrix matrix = new Matrix();

    public abstract void applyToPath(Matrix transform, Path path);
  }

  /** Represents the path of a shadow to be drawn next to a defined shape path. */
  abstract static class ShadowOperation {
    /**
     * One instance is shared by every draw without a transform, so changing it would shift all of
     * them.
     */
    static final Matrix IDENTITY_MATRIX = new Matrix();

    public abstract void draw(Matrix transform,
      ShadowRenderer shadowRenderer,
      int shadowElevation,
      Canvas canvas);

    public final void draw(ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
      draw(IDENTITY_MATRIX, shadowRenderer, shadowElevation, canvas);
    }
  }

  public static class PathLineOperation extends PathOperation {

    private float endX;
    private float endY;

    @Override
    public void applyToPath(@NonNull Matrix transform, @NonNull Path path) {
      // The path moves into the transform's local space, is extended there, then moves back. The
      // stored end point is therefore in local coordinates.
      Matrix inverse = matrix;
      transform.invert(inverse);
      path.transform(inverse);
      path.lineTo(endX, endY);
      path.transform(transform);
    }
  }

  public static class PathArcOperation extends PathOperation {
    /**
     * One rect is shared by all arc operations and refilled right before each use.
     */
    private static final RectF rect = new RectF();

    @Deprecated public float left;
    @Deprecated public float top;
    @Deprecated public float right;
    @Deprecated public float bottom;
    @Deprecated public float startAngle;
    @Deprecated public float sweepAngle;

    public PathArcOperation(float left, float top, float right, float bottom) {
      setLeft(left);
      setTop(top);
      setRight(right);
      setBottom(bottom);
    }

    private float getBottom() {
      return bottom;
    }

    private void setBottom(float bottom) {
      this.bottom = bottom;
    }

    private float getLeft() {
      return left;
    }

    private void setLeft(float left) {
      this.left = left;
    }

    private float getRight() {
      return right;
    }

    private void setRight(float right) {
      this.right = right;
    }

    private float getStartAngle() {
      return startAngle;
    }

    private void setStartAngle(float startAngle) {
      this.startAngle = startAngle;
    }

    private float getSweepAngle() {
      return sweepAngle;
    }

    private void setSweepAngle(float sweepAngle) {
      this.sweepAngle = sweepAngle;
    }

    private float getTop() {
      return top;
    }

    private void setTop(float top) {
      this.top = top;
    }

    @Override
    public void applyToPath(@NonNull Matrix transform, @NonNull Path path) {
      Matrix inverse = matrix;
      transform.invert(inverse);
      path.transform(inverse);
      rect.set(getLeft(), getTop(), getRight(), getBottom());
      // With forceMoveTo false, a line joins the path's current point to the arc's start instead
      // of starting a new contour.
      path.arcTo(rect, getStartAngle(), getSweepAngle(), false);
      path.transform(transform);
    }
  }

  public static class PathQuadOperation extends PathOperation {

    @Deprecated public float controlX;
    @Deprecated public float controlY;
    @Deprecated public float endX;
    @Deprecated public float endY;

    private float getControlX() {
      return controlX;
    }

    private void setControlX(float controlX) {
      this.controlX = controlX;
    }

    private float getControlY() {
      return controlY;
    }

    private void setControlY(float controlY) {
      this.controlY = controlY;
    }

    private float getEndX() {
      return endX;
    }

    private void setEndX(float endX) {
      this.endX = endX;
    }

    private float getEndY() {
      return endY;
    }

    private void setEndY(float endY) {
      this.endY = endY;
    }

    @Override
    public void applyToPath(@NonNull Matrix transform, @NonNull Path path) {
      Matrix inverse = matrix;
      transform.invert(inverse);
      path.transform(inverse);
      path.quadTo(getControlX(), getControlY(), getEndX(), getEndY());
      path.transform(transform);
    }
  }

  static class LineShadowOperation extends ShadowOperation {
    private final PathLineOperation lineOperation;
    /**
     * The start point is fixed when the line is added. lineOperation supplies the end.
     */
    private final float startX;
    private final float startY;

    public LineShadowOperation(PathLineOperation lineOperation, float startX, float startY) {
      this.lineOperation = lineOperation;
      this.startX = startX;
      this.startY = startY;
    }

    /**
     * Degrees in (-90, 90) from the slope. For (0,0) to (3,4) this is about 53.13.
     */
    float getAngle() {
      return (float)
        Math.toDegrees(Math.atan((lineOperation.endY - startY) / (lineOperation.endX - startX)));
    }

    @Override
    public void draw(
      Matrix transform, @NonNull ShadowRenderer shadowRenderer, int shadowElevation, @NonNull Canvas canvas) {
      float localEndX = lineOperation.endX - startX;
      float localEndY = lineOperation.endY - startY;
      // The shadow is laid along +x with the line's length, which is 5 for (0,0) to (3,4), and is
      // then placed by the matrix.
      RectF shadowBounds = new RectF(0, 0, (float) Math.hypot(localEndX, localEndY), 0);
      Matrix shadowTransform = new Matrix(transform);
      // With pre-concatenation, points are rotated first, then moved to the start, then mapped by
      // transform. The copy leaves the caller's matrix unchanged.
      shadowTransform.preTranslate(startX, startY);
      shadowTransform.preRotate(getAngle());
      shadowRenderer.drawEdgeShadow(canvas, shadowTransform, shadowBounds, shadowElevation);
    }
  }

  static class ArcShadowOperation extends ShadowOperation {
    private final PathArcOperation arcOperation;

    public ArcShadowOperation(PathArcOperation arcOperation) {
      this.arcOperation = arcOperation;
    }

    @Override
    public void draw(
      Matrix transform, @NonNull ShadowRenderer shadowRenderer, int shadowElevation, @NonNull Canvas canvas) {
      // Bounds and angles are read at draw time, so later changes to the arc's public fields show
      // up in the shadow.
      float startAngle = arcOperation.getStartAngle();
      float sweepAngle = arcOperation.getSweepAngle();
      shadowRenderer.drawCornerShadow(
        canvas,
        transform,
        new RectF(
          arcOperation.getLeft(),
          arcOperation.getTop(),
          arcOperation.getRight(),
          arcOperation.getBottom()),
        shadowElevation,
        startAngle,
        sweepAngle);
    }
  }
}
