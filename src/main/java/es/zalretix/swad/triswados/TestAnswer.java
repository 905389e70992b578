/*
 * Holds one downloaded answer. Only its text and its correct flag can be read back; id, index,
 * question code and feedback are stored but have no getter.
 */
package es.zalretix.swad.triswados;

/**
 * One answer of a downloaded test question.
 */
public class TestAnswer {

	private long id;
	private int answerIndex;
	private int questionCode;
	private boolean correct;
	private String answer;
	private String feedback;

	public TestAnswer(long id, int answerIndex, int questionCode, boolean correct, String answer,
			String feedback) {
		this.id = id;
		this.answerIndex = answerIndex;
		this.questionCode = questionCode;
		this.correct = correct;
		this.answer = answer;
		this.feedback = feedback;
	}

	public String getAnswer() {
		return answer;
	}

	public boolean getCorrect() {
		return correct;
	}
}
