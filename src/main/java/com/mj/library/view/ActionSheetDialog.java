package com.mj.library.view;

/**
 * The bottom sheet of choices that the profile screen keeps for its sex and area choice.
 */
public class ActionSheetDialog {
}
