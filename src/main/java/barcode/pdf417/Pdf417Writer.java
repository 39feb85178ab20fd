/*
 * Implements ZXing's Writer for PDF417 only: encode turns optional hints into encoder settings, a
 * margin and an error-correction level, then createMatrix generates the symbol, rotates it to
 * match the requested box's orientation, picks the largest whole scale that fits, and buildMatrix
 * copies the modules into a BitMatrix with a margin on every side. Without hints the margin is 30
 * and error correction level is 2.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 *
 */
public final class Pdf417Writer implements Writer
{

   
   public Pdf417Writer()
   {
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException
   {
      // Passes null hints, so the defaults below apply.
      return encode(contents, format, width, height, null);
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException
   {

      // A wrong format raises IllegalArgumentException, not WriterException.
      if (format != BarcodeFormat.PDF_417)
      {
         throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
      }

      PDF417 encoder = new PDF417();
      int margin = 30;
      int errorCorrectionLevel = 2;

      if (hints != null)
      {
         if (hints.containsKey(EncodeHintType.PDF417_COMPACT))
         {
            // The value is read through toString, so a Boolean or the text "true" in any case
            // enables compaction; any other text disables it.
            encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
         }

         if (hints.containsKey(EncodeHintType.PDF417_COMPACTION))
         {
            // The hint text must match a Compaction constant name exactly, otherwise valueOf
            // throws IllegalArgumentException.
            encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
         }

         if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS))
         {
            // The hint must be a Dimensions instance or the cast throws ClassCastException; note
            // the argument order: max then min columns, then max then min rows.
            Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
            encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
         }

         if (hints.containsKey(EncodeHintType.MARGIN))
         {
            // Parsed from the value's text, so a non-numeric hint throws NumberFormatException;
            // ERROR_CORRECTION below works the same way.
            margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
         }

         if (hints.containsKey(EncodeHintType.ERROR_CORRECTION))
         {
            errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
         }

         if (hints.containsKey(EncodeHintType.CHARACTER_SET))
         {
            // Charset.forName throws for an unknown or illegal charset name.
            encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
         }
      }

      return createMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
   }


    /**
     * Copies the input matrix into a new grid surrounded by the given margin.
     */
    private static BitMatrix buildMatrix(byte[][] input, int margin)
    {
        // Example: a 100-wide, 20-tall input with margin 30 gives a 160 by 80 output.
        int matrixWidth = input[0].length + 2 * margin;
        int matrixHeight = input.length + 2 * margin;

        BitMatrix output = new BitMatrix(matrixWidth, matrixHeight);
        output.clear();
        // Rows are written in reverse order: with output height 80 and margin 30, input row 0
        // lands at y 49 and row 19 at y 30.
        for (int inY = 0, outY = output.getHeight() - margin - 1; inY < input.length; inY++, outY--)
        {
            byte[] inputRow = input[inY];
            for (int inX = 0; inX < input[0].length; inX++)
            {
                // The input matrix uses 1 to indicate a black module.
                if (inputRow[inX] == 1)
                {
                    output.set(inX + margin, outY);
                }
            }
        }
        return output;
    }

    private static BitMatrix createMatrix(PDF417 encoder,
                                            String contents,
                                            int errorCorrectionLevel,
                                            int width, int height, int margin) throws WriterException
    {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

        // Generates the symbol at one pixel per module horizontally and four per row vertically,
        // the 1:4 aspect also kept when rescaling.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // Rotates when the requested box and the symbol differ in orientation. Example: a 200 by
        // 400 box is portrait, while a 100-wide, 20-tall symbol is landscape, so it becomes 20
        // wide and 100 tall.
        if ((height > width) != (originalScale[0].length < originalScale.length))
        {
            originalScale = rotateMatrix(originalScale);
            rotated = true;
        }

        // Integer division; continuing the example, 200/20 is 10 and 400/100 is 4, so scale is 4.
        // A box smaller than the symbol gives 0, and the unscaled symbol is returned even though
        // it exceeds the requested size.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;

        int scale;
        if (scaleX < scaleY)
        {
            scale = scaleX;
        }
        else
        {
            scale = scaleY;
        }

        if (scale > 1)
        {
            // Regenerates rather than stretching the first matrix, and repeats the rotation so the
            // orientation matches the one chosen above.
            byte[][] scaledMatrix =
                    encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
            if (rotated)
            {
                scaledMatrix = rotateMatrix(scaledMatrix);
            }
            return buildMatrix(scaledMatrix, margin);
        }

        return buildMatrix(originalScale, margin);
    }

    /**
     * Rotates 90 degrees clockwise: element (i, j) moves to (j, n-1-i), where n is the row count,
     * so a 2-row, 3-column matrix becomes 3 rows by 2 columns.
     */
    private static byte[][] rotateMatrix(byte[][] matrix)
    {
        byte[][] rotated = new byte[matrix[0].length][matrix.length];
        for (int i = 0; i < matrix.length; i++)
        {
            int offset = matrix.length - i - 1;
            byte[] row = matrix[i];
            for (int j = 0; j < matrix[0].length; j++)
            {
                rotated[j][offset] = row[j];
            }
        }
        return rotated;
    }
}
