/* Stand-in for APWidgets' APWidgetContainer, which no registry serves: the sketch only declares fields of it. */
package apwidgets;

public class APWidgetContainer {
}
