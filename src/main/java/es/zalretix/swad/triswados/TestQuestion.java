/*
 * Holds a question's stem and, once setAnswers is called, its answers. getAnswers returns null
 * until then, since the constructor never sets the list.
 */
package es.zalretix.swad.triswados;

import java.util.List;

/**
 * A downloaded test question with its answers.
 */
public class TestQuestion {

	private int id;
	private String stem;
	private String answerType;
	private boolean shuffle;
	private String feedback;
	private List<TestAnswer> answers;

	public TestQuestion(int id, String stem, String answerType, boolean shuffle, String feedback) {
		this.id = id;
		this.stem = stem;
		this.answerType = answerType;
		this.shuffle = shuffle;
		this.feedback = feedback;
	}

	public String getStem() {
		return stem;
	}

	public List<TestAnswer> getAnswers() {
		return answers;
	}

	/**
	 * Keeps the list passed in, so later changes to it show through getAnswers.
	 */
	public void setAnswers(List<TestAnswer> answers) {
		this.answers = answers;
	}
}
