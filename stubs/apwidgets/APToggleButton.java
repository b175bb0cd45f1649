/* Stand-in for APWidgets' APToggleButton, which no registry serves: the sketch only declares fields of it. */
package apwidgets;

public class APToggleButton {
}
