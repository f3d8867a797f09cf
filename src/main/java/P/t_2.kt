package P

/** The PDF report's paints under the name R8 gave them in the first commit's row draws (AlertLambdaContent kind 5). */
typealias t_2 = app.pdf.PaintRefs
