/* Stand-in for APWidgets' APButton, which no registry serves: the sketch only declares fields of it. */
package apwidgets;

public class APButton {
}
