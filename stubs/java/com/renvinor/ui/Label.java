// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a label shown with a map element; the app gives none.
package com.renvinor.ui;

public abstract class Label {
}
