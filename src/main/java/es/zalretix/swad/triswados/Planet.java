package es.zalretix.swad.triswados;

/**
 * One answer row of AreaConocimiento's list: its text, a distance of 1 for the right answer and 0
 * for a wrong one, and whether it is ticked.
 */
public class Planet {

	private CharSequence name;
	/**
	 * 1 marks the right answer and 0 a wrong one. AppDriver.answer picks rows by this value.
	 */
	private int distance;
	/**
	 * Starts false. It is kept here so that a recycled row shows its own tick.
	 */
	private boolean selected;

	public Planet(CharSequence name, int distance) {
		this.name = name;
		this.distance = distance;
	}

	public CharSequence getName() {
		return name;
	}

	public int getDistance() {
		return distance;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
