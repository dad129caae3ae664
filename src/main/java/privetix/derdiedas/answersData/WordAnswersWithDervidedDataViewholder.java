/*
 * Holds the seven text views of one word-statistics row, looked up once when the row is inflated,
 * and fills them from a scored word each time the row is bound to a new position.
 */
package privetix.derdiedas.answersData;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import privetix.derdiedas.R;

public class WordAnswersWithDervidedDataViewholder extends RecyclerView.ViewHolder {

    private final TextView mLineNum;
    private final TextView mWord;
    private final TextView mCorrect;
    private final TextView mWrong;
    private final TextView mCorrectRatio;
    private final TextView mWrongRatio;
    private final TextView mPosition;

    public WordAnswersWithDervidedDataViewholder(Context context, View v) {
        super(v);

        mLineNum = (TextView) v.findViewById(R.id.lineNum);
        mWord = (TextView) v.findViewById(R.id.word);
        mCorrect = (TextView) v.findViewById(R.id.correct);
        mWrong = (TextView) v.findViewById(R.id.wrong);
        mCorrectRatio = (TextView) v.findViewById(R.id.correctRatio);
        mWrongRatio = (TextView) v.findViewById(R.id.wrongRatio);
        mPosition = (TextView) v.findViewById(R.id.position);
    }

    public void bind(final WordAnswersWithDervidedData answer, int position) {
        // Adapter positions start at 0, so 1 is added to number the rows from 1.
        mLineNum.setText("" + (1 + position));
        mWord.setText(answer.getWord());
        mCorrect.setText(answer.getCorrectCounter().toString());
        mWrong.setText(answer.getWrongCounter().toString());
        // String.format without a Locale uses the device's default format locale, so the decimal
        // separator may be a comma; ratios show three decimals and the score shows four.
        mCorrectRatio.setText(String.format("%.3f", answer.getCorrectRatio()));
        mWrongRatio.setText(String.format("%.3f", answer.getWrongRatio()));
        mPosition.setText(String.format("%.4f", answer.getComputedPosition()));
    }
}
