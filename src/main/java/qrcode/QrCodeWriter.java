/*
 * Encodes a non-empty string as a QR code bit matrix. encode checks its arguments and reads the
 * optional error-correction and margin hints, which default to L and 4. It passes the contents and
 * hints to the ZXing Encoder, then hands the resulting QRCode to renderMatrix. renderMatrix scales
 * each module by one integer factor and centers the result in an output at least as large as the
 * request.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter implements Writer {
    // Scales the encoded matrix up to the requested size and centers it, keeping the margin around it.
    private static BitMatrix renderMatrix(QRCode code, int width, int height, int margin) {
        ByteMatrix byteMatrix = code.getMatrix();

        // Without a matrix there is nothing to render, so this fails instead of producing an empty
        // image.
        if (byteMatrix == null)
            throw new IllegalStateException();

        int matrixWidth = byteMatrix.getWidth();
        int matrixHeight = byteMatrix.getHeight();

        // The output is never smaller than the code plus its margin on both sides; for a 21-module
        // code with margin 4 that is 29.
        int outputWidth = Math.max(width, matrixWidth + (margin << 1));
        int outputHeight = Math.max(height, matrixHeight + (margin << 1));

        // Taking the smaller ratio keeps modules square; for example, a 200x200 request with 29
        // gives 200/29 = 6 pixels per module.
        int multiple = Math.min(outputWidth / (matrixWidth + (margin << 1)), outputHeight / (matrixHeight + (margin << 1)));

        // Leftover space, including the margin, is split evenly; for example, (200 - 21*6) / 2 =
        // 37 pixels on the left.
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                // Only cells equal to 1 are drawn; all other output bits stay unset.
                if (byteMatrix.get(inputX, inputY) == 1) {
                    // Each dark module becomes a square block of multiple by multiple pixels.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Null hints mean error-correction level L and a margin of 4.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        // Zero is allowed, and the output then takes the minimum size of code plus margins, at one
        // pixel per module.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' + height);
        }
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int margin = 4;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The hint's toString must match an ErrorCorrectionLevel constant name such as H,
                // or valueOf throws IllegalArgumentException.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(
                        hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // Reading the hint through toString accepts both an Integer and a numeric String;
                // other text throws NumberFormatException.
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }

        // The full hints map also goes to the encoder, so hints beyond these two can still affect
        // encoding.
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderMatrix(code, width, height, margin);
    }
}
