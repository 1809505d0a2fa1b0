/*
 * Default TabColorizer that cycles through fixed indicator and divider color arrays by tab
 * position.
 */
package unnamed;

class SimpleTabColorizer implements TabColorizer {

    private int[] selectedIndicatorColors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        // Colors repeat by position modulo the array length. For example, with two colors,
        // position 3 gets the second one. An empty array throws on the modulo.
        return selectedIndicatorColors[position % selectedIndicatorColors.length];
    }

    @Override
    public final int getDividerColor(int position) {
        return dividerColors[position % dividerColors.length];
    }

    void setSelectedIndicatorColors(int... colors) {
        selectedIndicatorColors = colors;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }

}
