package es.zalretix.swad.triswados;

/**
 * The trivial test that getTrivialQuestion answers: the type TestsQuestionsDownload names to
 * sendRequest. The question and its answers are read into TestQuestion and TestAnswer.
 */
public class Test {
}
