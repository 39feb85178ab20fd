// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: 4x4 matrices in column-major double arrays (as android.opengl.Matrix keeps floats).
package com.renvinor.utils;

public class Matrix {

    public static void floatToDoubleM(double[] result, int resultOffset, float[] m, int offset) {
        for (int i = 0; i < 16; i++) {
            result[resultOffset + i] = m[offset + i];
        }
    }

    /** result = lhs x rhs */
    public static void multiplyMM(double[] result, int resultOffset, double[] lhs, int lhsOffset, double[] rhs, int rhsOffset) {
        double[] product = new double[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += lhs[lhsOffset + k * 4 + row] * rhs[rhsOffset + col * 4 + k];
                }
                product[col * 4 + row] = sum;
            }
        }
        System.arraycopy(product, 0, result, resultOffset, 16);
    }

    /** Gauss-Jordan elimination with partial pivoting; false (result untouched) when m is singular. */
    public static boolean invertM(double[] result, int resultOffset, double[] m, int offset) {
        double[][] a = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                a[row][col] = m[offset + col * 4 + row];
            }
            a[row][4 + row] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) pivot = row;
            }
            if (a[pivot][col] == 0) return false;
            double[] swap = a[col]; a[col] = a[pivot]; a[pivot] = swap;
            double scale = a[col][col];
            for (int k = 0; k < 8; k++) a[col][k] /= scale;
            for (int row = 0; row < 4; row++) {
                double factor = a[row][col];
                if (row == col || factor == 0) continue;
                for (int k = 0; k < 8; k++) a[row][k] -= factor * a[col][k];
            }
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                result[resultOffset + col * 4 + row] = a[row][4 + col];
            }
        }
        return true;
    }
}
