/*
 * Builds a closed outline around the drawing area and strokes it with a rotating sweep gradient.
 * The outline is inset by half the stroke width, has rounded corners, and may carry a notch or
 * loop on its top edge (its right edge when mirrored), plus an optional circle or rounded
 * rectangle. In any draw mode other than "line", the gradient is masked so it shows only on copies
 * of a dot bitmap stamped along the outline. Each setter stores its values, then rebuilds the path
 * and the dot mask from the current size. The sweepGradient is created only by setSize and
 * setColors, so one of them must run before onDraw or setRotationSpeed.
 */
package app.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.Log;

import util.DimensionUtil;

/**
 * This is not an Android View itself: an owner passes the size through setSize and calls onDraw
 * with its own Canvas. All fields are package-visible state shared by the setters, the path
 * builder and the draw pass.
 */
public class GradientPathView{
    Paint strokePaint;
    Path path;
    Context context;
    /**
     * colors and stopPositions are parallel arrays of the same length, handed together to
     * SweepGradient.
     */
    int[] colors;
    float[] stopPositions;
    float colorStep;
    SweepGradient sweepGradient;
    /**
     * tangent and tangentPos are scratch arrays reused by every getPosTan call, so stamping
     * allocates no arrays per dot.
     */
    float[] tangent = new float[2];
    Matrix rotationMatrix;
    /**
     * Degrees added to angle on each onDraw call.
     */
    float rotationSpeed = 2.0f;
    int level = 50;
    int radius = 60;
    int halfHeight = 60;
    int centerX = 200;
    int centerY = 200;
    int baseOffset = 200;
    int tipLength = 200;
    int tailLength = 200;
    int midX = 200;
    int waveHeight = 100;
    int controlOffset = 150;
    /**
     * Eight values, as x/y radius pairs for the four corners; setShape fills all eight with the
     * same level.
     */
    float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * When true, the wave dip is drawn and any secondaryShape is ignored.
     */
    boolean reverseStroke;
    float strokeWidth = 70f;
    Bitmap dotBitmap;
    PathMeasure measure;
    Shader maskShader;
    Paint maskPaint;
    Bitmap pathBitmap;
    /**
     * "line" strokes the plain gradient; any other value draws the dot-masked gradient.
     */
    String drawMode = "line";
    int dotOffsetX;
    int dotOffsetY;
    float[] tangentPos = new float[2];
    float angle = 0;
    /**
     * When true, the edge feature moves to the right edge, and the main shape is centred at (w -
     * centerY, centerX).
     */
    boolean mirrored = false;
    /**
     * Both sizes start at 0, so updateDotShader returns early until setSize supplies positive
     * values.
     */
    int height = 0;
    int viewWidth = 0;
    Bitmap sourceBitmap;
    int loopHeight = 150;
    int startOffset = 0;
    int endOffset = 0;
    int loopSize = 150;
    int loopWidth = 150;
    /**
     * "infilityV" and "infilityU" select a loop on the feature edge; any other value adds none.
     */
    String secondaryShape = "No";
    String shapeType = "No";
    int loopRadius = 100;
    /**
     * Half of the default 70 px stroke, so a stroke centred on the border stays inside the bounds.
     */
    float strokeInset = 35;
    Bitmap backgroundBitmap;

    public GradientPathView(Context ctx) {
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);

        path = new Path();
        rotationMatrix = new Matrix();
        context = ctx;

        colors = new int[]{
                Color.RED,
                Color.YELLOW,
                Color.GREEN,
                Color.parseColor("#FF03A9F4"),
                Color.BLUE,
                Color.MAGENTA,
                Color.RED
        };

        // With the seven colours above, colorStep is 1/6. The gradient itself is not built here
        // but in setSize or setColors.
        colorStep = 1f / (colors.length - 1);
        computeStopPositions();
    }

    // Traces the rounded border; the top edge (right edge when mirrored) may carry a notch or loop.
    private void addShapeSegments(int w, int h, boolean reverse, String secondary) {
        // sx is the midpoint of the edge that carries the feature: w / 2 on the top edge, h / 2 on
        // the right. Integer division rounds down, so w = 301 gives 150.
        float sx;
        if (!mirrored) {
            Log.d("ledtrace", "drawLed: false");
            // Wave dip. With w = 1000, a strokeInset of 35 and the default offsets, the edge runs
            // to x 100 and dips to a flat bottom at y 135 from x 300 to 700. It then climbs back
            // to y 35 at x 900.
            if (reverse) {
                sx = w / 2;
                path.lineTo(sx - baseOffset - tipLength, strokeInset);
                path.cubicTo(sx - baseOffset - tipLength, strokeInset, sx - baseOffset, strokeInset, sx - midX, strokeInset + waveHeight / 2);
                path.cubicTo(sx - midX, strokeInset + waveHeight / 2, sx - controlOffset, strokeInset + waveHeight, sx - tailLength, strokeInset + waveHeight);
                path.lineTo(sx + tailLength, strokeInset + waveHeight);
                path.cubicTo(sx + tailLength, strokeInset + waveHeight, sx + controlOffset, strokeInset + waveHeight, sx + midX, strokeInset + waveHeight / 2);
                path.cubicTo(sx + midX, strokeInset + waveHeight / 2, sx + baseOffset, strokeInset, sx + baseOffset + tipLength, strokeInset);
            } else if (secondary.equals("infilityV")) {
                sx = w / 2;
                path.lineTo(sx - loopRadius - loopSize, strokeInset);
                path.cubicTo(sx - loopRadius - loopSize, strokeInset, sx - loopRadius, strokeInset, sx - loopRadius / 2, strokeInset + loopSize + loopHeight / 2);
                path.cubicTo(sx - loopRadius / 2, strokeInset + loopSize + loopHeight / 2, sx, strokeInset + loopSize + loopHeight + loopWidth, sx + loopRadius / 2, strokeInset + loopSize + loopHeight / 2);
                path.cubicTo(sx + loopRadius / 2, strokeInset + loopSize + loopHeight / 2, sx + loopRadius, strokeInset, sx + loopRadius + loopSize, strokeInset);
            } else if (secondary.equals("infilityU")) {
                sx = w / 2;
                path.lineTo(sx - loopRadius - loopSize, strokeInset);
                path.cubicTo(sx - loopRadius - loopSize, strokeInset, sx - loopRadius, strokeInset, sx - loopRadius, strokeInset + loopSize);
                path.lineTo(sx - loopRadius, strokeInset + loopSize + loopHeight);
                path.cubicTo(sx - loopRadius, strokeInset + loopSize + loopHeight, sx - loopRadius, strokeInset + loopSize + loopHeight + 100, sx, strokeInset + loopSize + loopHeight + 100);
                path.cubicTo(sx, strokeInset + loopSize + loopHeight + 100, sx + loopRadius, strokeInset + loopSize + loopHeight + 100, sx + loopRadius, strokeInset + loopSize + loopHeight);
                path.lineTo(sx + loopRadius, strokeInset + loopSize);
                path.cubicTo(sx + loopRadius, strokeInset + loopSize, sx + loopRadius, strokeInset, sx + loopRadius + loopSize, strokeInset);
            }
            // Each corner is a cubic whose first control point equals its start and whose second
            // is the corner point, giving a rounding of size startOffset. When startOffset is 0,
            // the curve shrinks to the corner itself.
            path.lineTo(w - startOffset - strokeInset, strokeInset);
            path.cubicTo(w - startOffset - strokeInset, strokeInset, w - strokeInset, strokeInset, w - strokeInset, startOffset + strokeInset);
            path.lineTo(w - strokeInset, h - strokeInset - endOffset);
            path.cubicTo(w - strokeInset, h - strokeInset - endOffset, w - strokeInset, h - strokeInset, w - strokeInset - endOffset, h - strokeInset);
        } else {
            // Mirrored: the top edge stays straight, and the same features are drawn on the right
            // edge, pointing inward with x decreasing.
            path.lineTo(w - startOffset - strokeInset, strokeInset);
            path.cubicTo(w - startOffset - strokeInset, strokeInset, w - strokeInset, strokeInset, w - strokeInset, startOffset + strokeInset);
            if (reverse) {
                sx = h / 2;
                path.lineTo(w - strokeInset, sx - baseOffset - tipLength);
                path.cubicTo(w - strokeInset, sx - baseOffset - tipLength, w - strokeInset, sx - baseOffset, w - strokeInset - waveHeight / 2, sx - midX);
                path.cubicTo(w - strokeInset - waveHeight / 2, sx - midX, w - strokeInset - waveHeight, sx - controlOffset, w - strokeInset - waveHeight, sx - tailLength);
                path.lineTo(w - strokeInset - waveHeight, sx + tailLength);
                path.cubicTo(w - strokeInset - waveHeight, sx + tailLength, w - strokeInset - waveHeight, sx + controlOffset, w - strokeInset - waveHeight / 2, sx + midX);
                path.cubicTo(w - strokeInset - waveHeight / 2, sx + midX, w - strokeInset, sx + baseOffset, w - strokeInset, sx + baseOffset + tipLength);
            } else if (secondary.equals("infilityV")) {
                sx = h / 2;
                path.lineTo(w - strokeInset, sx - loopRadius - loopSize);
                path.cubicTo(w - strokeInset, sx - loopRadius - loopSize, w - strokeInset, sx - loopRadius, w - strokeInset - loopSize - loopHeight / 2, sx - loopRadius / 2);
                path.cubicTo(w - strokeInset - loopSize - loopHeight / 2, sx - loopRadius / 2, w - strokeInset - loopSize - loopHeight - loopWidth, sx, w - strokeInset - loopSize - loopHeight / 2, sx + loopRadius / 2);
                path.cubicTo(w - strokeInset - loopSize - loopHeight / 2, sx + loopRadius / 2, w - strokeInset, sx + loopRadius, w - strokeInset, sx + loopRadius + loopSize);
            } else if (secondary.equals("infilityU")) {
                sx = h / 2;
                path.lineTo(w - strokeInset, sx - loopRadius - loopSize);
                path.cubicTo(w - strokeInset, sx - loopRadius - loopSize, w - strokeInset, sx - loopRadius, w - strokeInset - loopSize, sx - loopRadius);
                path.lineTo(w - strokeInset - loopSize - loopHeight, sx - loopRadius);
                path.cubicTo(w - strokeInset - loopSize - loopHeight, sx - loopRadius, w - strokeInset - loopSize - loopHeight - 100, sx - loopRadius, w - strokeInset - loopSize - loopHeight - 100, sx);
                path.cubicTo(w - strokeInset - loopSize - loopHeight - 100, sx, w - strokeInset - loopSize - loopHeight - 100, sx + loopRadius, w - strokeInset - loopSize - loopHeight, sx + loopRadius);
                path.lineTo(w - strokeInset - loopSize, sx + loopRadius);
                path.cubicTo(w - strokeInset - loopSize, sx + loopRadius, w - strokeInset, sx + loopRadius, w - strokeInset, sx + loopRadius + loopSize);
            }
            path.lineTo(w - strokeInset, h - strokeInset - endOffset);
            path.cubicTo(w - strokeInset, h - strokeInset - endOffset, w - strokeInset, h - strokeInset, w - strokeInset - endOffset, h - strokeInset);
        }

        // Bottom and left edges, then a short run along the top to x = strokeInset + 20. With
        // startOffset 0, that end point lies 20 px past the start point.
        path.lineTo(endOffset + strokeInset, h - strokeInset);
        path.cubicTo(endOffset + strokeInset, h - strokeInset, strokeInset, h - strokeInset, strokeInset, h - strokeInset - endOffset);
        path.lineTo(strokeInset, startOffset + strokeInset);
        path.cubicTo(strokeInset, startOffset + strokeInset, strokeInset, strokeInset, startOffset + strokeInset, strokeInset);
        path.lineTo(strokeInset + 20, strokeInset);
    }

    /**
     * Every setter calls this with the current viewWidth and height. Before setSize those are 0,
     * and setSize rebuilds the path at the real size.
     */
    private void rebuildPath( int w,  int h,  boolean reverse,  String shape,  String secondary) {
        path.reset();
        // Starts just right of the rounded top-left corner, which the last segments of
        // addShapeSegments come back around to.
        path.moveTo(startOffset + strokeInset, strokeInset);
        addShapeSegments(w, h, reverse, secondary);

        // Thêm hình chính
        if (!mirrored) {
            if (shape.equals("circle")) {
                path.addCircle((float) centerX, (float) centerY, (float) radius, Path.Direction.CW);
            } else if (shape.equals("round")) {
                path.addRoundRect(new RectF(centerX - radius, centerY - halfHeight, centerX + radius, centerY + halfHeight), cornerRadii, Path.Direction.CW);
            }
        } else {
            // Mirrored placement swaps the centre coordinates and the rectangle's half sizes:
            // halfHeight becomes the horizontal half and radius the vertical half.
            if (shape.equals("circle")) {
                path.addCircle(w - centerY, (float) centerX, (float) radius, Path.Direction.CW);
            } else if (shape.equals("round")) {
                path.addRoundRect(new RectF((float) (w - centerY - halfHeight), (float) (centerX - radius), (float) (w - centerY + halfHeight), (float) (centerX + radius)), cornerRadii, Path.Direction.CW);
            }
        }
        // close applies to the last contour, which is the border only when shape matched neither
        // "circle" nor "round".
        path.close();
        // A fresh PathMeasure reports the length of the first contour only, the border. That is
        // why updateDotShader stamps the circle or rectangle in a separate pass.
        measure = new PathMeasure(path, false);
    }


    // Stamps the dot bitmap along the path into a bitmap used as a mask shader.
    private void updateDotShader() {
        // If this returns early, the previous mask stays in place. If there was none, onDraw in
        // dot mode draws nothing.
        if (viewWidth <= 0 || height <= 0 || dotBitmap == null) return;
        if (measure != null) {
            pathBitmap = Bitmap.createBitmap(viewWidth, height, Bitmap.Config.ARGB_8888);
            Canvas pathCanvas = new Canvas(pathBitmap);
            // Dots are spaced 1.5 dot widths apart. For example, a border of 3000 px with a 70 px
            // dot gives 3000 / 70 / 1.5 = 28.57, so 28 stamps at distances 1, 106, 211 and so on,
            // up to 2836.
            int steps = (int) ((measure.getLength() / dotBitmap.getWidth()/1.5));
            int stepSize = 1;
            for (int i = 0; i < steps; i++) {
                measure.getPosTan(stepSize, tangentPos, tangent);
                pathCanvas.save();
                // Subtracting half the dot size centres each dot on the path point. The tangent is
                // not used, so dots are never rotated.
                pathCanvas.translate(tangentPos[0] - dotOffsetX, tangentPos[1] - dotOffsetY);
                pathCanvas.drawBitmap(dotBitmap, 0, 0, null);
                pathCanvas.restore();
                stepSize += (int) (dotBitmap.getWidth()*1.5);
            }
            // Second pass over the main shape, which the border's PathMeasure does not cover.
            if (shapeType.equals("circle") || shapeType.equals("round")) {
                Path paths = new Path();
                paths.reset();
                if (!mirrored) {
                    if (shapeType.equals("circle")) {
                        paths.addCircle((float) centerX, (float) centerY, (float) radius, Path.Direction.CW);
                    } else if (shapeType.equals("round")) {
                        paths.addRoundRect(new RectF(centerX - radius, centerY - halfHeight, centerX + radius, centerY + halfHeight), cornerRadii, Path.Direction.CW);
                    }
                } else {
                    if (shapeType.equals("circle")) {
                        paths.addCircle(viewWidth - centerY, (float) centerX, (float) radius, Path.Direction.CW);
                    } else if (shapeType.equals("round")) {
                        paths.addRoundRect(new RectF((float) (viewWidth - centerY - halfHeight), (float) (centerX - radius), (float) (viewWidth - centerY + halfHeight), (float) (centerX + radius)), cornerRadii, Path.Direction.CW);
                    }
                }
                paths.close();
                PathMeasure measures = new PathMeasure(paths, false);
                int step = (int) (measures.getLength() / dotBitmap.getWidth()/1.5);
                stepSize = 1;
                for (int i = 0; i < step; i++) {
                    measures.getPosTan(stepSize, tangentPos, tangent);
                    pathCanvas.save();
                    pathCanvas.translate(tangentPos[0] - dotOffsetX, tangentPos[1] - dotOffsetY);
                    pathCanvas.drawBitmap(dotBitmap, 0, 0, null);
                    pathCanvas.restore();
                    stepSize += (int) (dotBitmap.getWidth()*1.5);
                }
            }
        }
        // The mask bitmap is view-sized and drawn at the origin, so it lines up 1:1 with the
        // canvas. CLAMP only matters outside its bounds.
        if (pathBitmap != null) {
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskShader = new BitmapShader(pathBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
    }

    /**
     * The first stop sits half a step in from 0 and the last is pinned at 1, so the middle stops
     * run on from the first one. With seven colours and a step of 1/6 that gives about 0.083,
     * 0.25, 0.417, 0.583, 0.75, 0.917 and then 1. colorStep must match the current colour count.
     */
    private void computeStopPositions() {
        stopPositions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            if (i == 0) {
                stopPositions[0] = colorStep / 2f;
            } else if (i == colors.length - 1) {
                stopPositions[colors.length - 1] = 1f;
            } else {
                stopPositions[i] = stopPositions[i - 1] + colorStep;
            }
        }
    }

    /**
     * The step and stops are recomputed before the gradient is built, so all three match the new
     * colour count. The centre uses the current size, so before setSize it sits at (0, 0) until
     * setSize replaces the gradient.
     */
    public void setColors(int[] colorList) {
        this.colors = colorList;
        colorStep = 1f / (colors.length - 1);
        computeStopPositions();
        sweepGradient = new SweepGradient(viewWidth / 2, height / 2, colors, stopPositions);
    }

    /**
     * level becomes every corner radius of the rounded rectangle. The shape is stored before the
     * rebuild so that rebuildPath and updateDotShader both see it.
     */
    public void setShape(String shape, int cx, int cy, int rad, int halfH, int level) {
        cornerRadii[0] = level;
        cornerRadii[1] = level;
        cornerRadii[2] = level;
        cornerRadii[3] = level;
        cornerRadii[4] = level;
        cornerRadii[5] = level;
        cornerRadii[6] = level;
        cornerRadii[7] = level;
        this.shapeType = shape;
        this.level = level;
        this.radius = rad;
        this.centerX = cx;
        this.centerY = cy;
        this.halfHeight = halfH;
        rebuildPath(viewWidth, height, reverseStroke, shape, secondaryShape);
        updateDotShader();
    }

    public void setInfinityParams(String secondaryShape, int lRoundR, int lHeight, int lSize, int lWidth) {
        this.secondaryShape = secondaryShape;
        this.loopRadius = lRoundR;
        this.loopHeight = lHeight;
        this.loopSize = lSize;
        this.loopWidth = lWidth;
        rebuildPath(viewWidth, height, reverseStroke, shapeType, secondaryShape);
        updateDotShader();
    }

    public void setTailParams(boolean reverseStroke, int baseOffset, int controlOffset, int waveHeight, int tipLength, int tailLength) {
        this.baseOffset = baseOffset;
        this.tipLength =  tipLength;
        this.tailLength =  tailLength;
        // midX is taken from the arguments, not the stored fields. For example, baseOffset 200 and
        // controlOffset 150 give 175, with integer division.
        this.midX = (baseOffset + controlOffset) / 2;
        this.controlOffset =  controlOffset;
        this.waveHeight =   waveHeight;
        this.reverseStroke = reverseStroke;
        rebuildPath(viewWidth, height, reverseStroke, shapeType,secondaryShape);
        updateDotShader();
    }

    /**
     * startOffset rounds the two top corners, and endOffset rounds the two bottom corners.
     */
    public void setOffsets(int startOffsets, int endOffsets) {
        this.startOffset = startOffsets;
        this.endOffset = endOffsets;
        rebuildPath(viewWidth, height, reverseStroke, shapeType, secondaryShape);
        updateDotShader();
    }

    public void setDotBitmap(String mode, Bitmap bmp) {
        this.drawMode = mode;
        sourceBitmap = bmp;
        // The dot is scaled to a square as wide as the stroke, so stamps fill the stroke width. If
        // bmp is null, the previous dotBitmap is kept. The original is stored so setStrokeWidth2
        // can rescale it.
        if(strokePaint.getStrokeWidth()>0 && bmp!=null){
            dotBitmap = Bitmap.createScaledBitmap(bmp, (int) strokePaint.getStrokeWidth(), (int) strokePaint.getStrokeWidth(), false);
            dotOffsetX = dotBitmap.getWidth() / 2;
            dotOffsetY = dotBitmap.getHeight() / 2;
        }
        rebuildPath(viewWidth, height, reverseStroke, shapeType, secondaryShape);
        updateDotShader();
    }

    public void setStrokeWidth2(int width) {
        this.strokeWidth = width;
        // Integer division runs before widening to float, so a width of 71 gives an inset of 35.
        this.strokeInset = width / 2;
        strokePaint.setStrokeWidth(width);
        rebuildPath(viewWidth, height, reverseStroke, shapeType, secondaryShape);
        // The dot is rescaled before updateDotShader, so the new mask uses both the new path and
        // the new dot size.
        if (width > 0 && sourceBitmap != null) {
            dotBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, width, false);
            dotOffsetX = dotBitmap.getWidth() / 2;
            dotOffsetY = dotBitmap.getHeight() / 2;
        }
        updateDotShader();
    }

    public void setRotationSpeed(float speed) {
        this.rotationSpeed = speed;
        // Applies angle + speed at once without storing it. onDraw then adds rotationSpeed to
        // angle on every call.
        rotationMatrix.setRotate(angle + speed, viewWidth / 2, height / 2);
        sweepGradient.setLocalMatrix(rotationMatrix);
    }

    public void onDraw(Canvas canvas) {
        // Each call is one frame, and the gradient turns rotationSpeed degrees around the view
        // centre per frame.
        angle += rotationSpeed;
        rotationMatrix.setRotate(angle, viewWidth / 2, height / 2);
        sweepGradient.setLocalMatrix(rotationMatrix);

        // When both stored dimensions are positive, the background is rescaled on every frame and
        // the field is replaced by the scaled copy. Otherwise it is drawn at its own size.
        int wImageBg = DimensionUtil.getInt(DimensionUtil.BACKGROUND_WIDTH, context);
        int hImageBg = DimensionUtil.getInt(DimensionUtil.BACKGROUND_HEIGHT, context);
        if(backgroundBitmap!=null){
            if(wImageBg>0 && hImageBg>0){
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, wImageBg, hImageBg,
                        false);
            }
            canvas.save();
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.restore();
        }
        // Line mode restores the stroke width before drawing.
        if (drawMode.equals("line")) {
            strokePaint.setShader(sweepGradient);
            strokePaint.setStrokeWidth(strokeWidth);
        } else {
            if (pathBitmap == null || maskShader == null) return;
            // DST_IN keeps the gradient, as the destination, only where the mask bitmap has alpha,
            // so colour appears just on the stamped dots.
            strokePaint.setShader(new ComposeShader(sweepGradient, maskShader, PorterDuff.Mode.DST_IN));
        }
        // The whole path is stroked, including the circle or rectangle contour.
        canvas.drawPath(path, strokePaint);
    }

    public void setSize(int w, int h) {
        this.viewWidth = w;
        this.height = h;
        rebuildPath(w, h, reverseStroke, shapeType, secondaryShape);
        updateDotShader();
        // The gradient is built after the rebuild, centred on the new size, using the current
        // colours and stops.
        sweepGradient = new SweepGradient(w / 2, h / 2, colors, stopPositions);
    }

    public void setBackgroundBitmap(Bitmap bp) {
        // Stored unscaled; onDraw scales it on the next frame.
        this.backgroundBitmap = bp;
    }
}
